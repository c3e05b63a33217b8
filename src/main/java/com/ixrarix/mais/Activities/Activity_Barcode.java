/*
 * Shows a barcode image built by PUB.GenerateBarcode from the EAN extra, with an optional title
 * and info text. Tapping the image opens Activity_Img full size. The bitmap is handed over through
 * the static Activity_Img.bitmap field, set just before the activity starts.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

public class Activity_Barcode extends Activity
{
    TextView tvBarcode,title,info;
    LinearLayout linearPrincipal;
    ImageView  imgBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}else{setTheme(R.style.AppTheme);}
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode);

        linearPrincipal=(LinearLayout)findViewById(R.id.activity_barcode_linearPrincipal);
        if(PUB.THEMEDARK){linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);}else{linearPrincipal.setBackgroundResource(R.mipmap.bg);}
        tvBarcode=(TextView)findViewById(R.id.activity_barcode_tv);
        title=(TextView)findViewById(R.id.activity_barcode_title);
        info=(TextView)findViewById(R.id.activity_barcode_info);
        imgBarcode=(ImageView)findViewById(R.id.activity_barcode_img);

        // CLICK DE LA IMAGEN
        imgBarcode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent;
                intent = new Intent(Activity_Barcode.this, Activity_Img.class);
                // The static field is filled before startActivity so Activity_Img finds it. The
                // cast holds because the image was set with setImageBitmap.
                Activity_Img.bitmap=((BitmapDrawable) imgBarcode.getDrawable()).getBitmap();
                startActivity(intent);
            }
        });


        // RECIBIMOS LOS PARAMETROS DEL INTENT
        Bundle extras=getIntent().getExtras();
        if(extras!=null)
        {
            tvBarcode.setText(extras.getString("EAN"));
            // The barcode is generated from the text just set, so the image and the digits always
            // match.
            imgBarcode.setImageBitmap(PUB.GenerateBarcode(tvBarcode.getText().toString()));
            // HIDE true hides the digits under the image. getBoolean returns false when HIDE is
            // missing, so they stay visible.
            tvBarcode.setVisibility((extras.getBoolean("HIDE")) ? View.GONE : View.VISIBLE);

            // The title and info replace the layout text only when non-empty.
            String titulo=extras.getString("TITLE"); if(titulo!=null&&!titulo.isEmpty()){title.setText(titulo);}
            String informacion=extras.getString("INFO"); if(informacion!=null&&!informacion.isEmpty()){info.setText(informacion);}
        }
    }
}
