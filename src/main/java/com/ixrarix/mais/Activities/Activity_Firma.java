/*
 * Captures a handwritten signature and submits it for one of three flows chosen by PUB.TYPESIGN:
 * clocking in or out (FICHAR), sending an order (PEDIDO) or signing a document (DOCUMENTO). The
 * activity hosts a PintarView that turns touch events into a path. Send and back both lead to
 * Enviar, which crops the drawn area, compresses it to JPEG bytes and passes them to the matching
 * GET call. It then returns RESULT_OK and finishes. Shared static state drives the flow:
 * PUB.THEMEDARK picks colours, Activity_Fichar.isEntrada picks entry or exit, and
 * Activity_TPV.carrito supplies the order lines.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Classes.CCarrito;
import com.ixrarix.mais.Classes.CHorario;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Activity_Firma extends Activity {

    /**
     * Application context, used to build the drawing view and read colour resources; dialogs are
     * built on the activity instead.
     */
    Context context;

    LinearLayout linFirma;
    ImageView trash, send;
    TextView tvTitulo, tvSubtitulo;
    PintarView pintarView;
    /**
     * Set when the server time reports MINUTOS above zero in the FICHAR flow; it lets the user
     * send, and triggers the back confirmation, even with nothing drawn.
     */
    boolean sinFirma = false;

    /**
     * Empty by default and replaced from the launching intent's extras; Bundle.getString yields
     * null for any key the caller did not put.
     */
    String COD_CTA = "", OBSERVACIONES = "", CLAVE_DOC = "", INFO_DOC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated layout
        // picks it up.
        if (PUB.THEMEDARK) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_firmar);

        context = getApplicationContext();

        linFirma = findViewById(R.id.activity_firma_linFirma);
        trash = (ImageView) findViewById(R.id.activity_firma_trash);
        send = (ImageView) findViewById(R.id.activity_firma_send);
        tvTitulo = (TextView) findViewById(R.id.activity_firma_TITULO);
        tvSubtitulo = (TextView) findViewById(R.id.activity_firma_SubTitulo);

        // The signature pad is created in code and added to the placeholder layout, so its size
        // comes from that container.
        pintarView = new PintarView(context);
        linFirma.addView(pintarView);

        LinearLayout principal = findViewById(R.id.activity_firma_linearPrincipal);
        if (PUB.THEMEDARK) {
            principal.setBackgroundResource(R.mipmap.bg_dark);
            send.setImageResource(R.mipmap.send_w);
            trash.setImageResource(R.mipmap.trash_w);
        } else {
            principal.setBackgroundResource(R.mipmap.bg);
        }

        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the drawing; sinFirma stays as it was, so a FICHAR screen that
                // allowed sending without a signature still does after clearing.
                pintarView.Clear();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is blocked only when no point has landed inside the pad and the server
                // did not set sinFirma.
                if (!pintarView.isDraw && !sinFirma) {
                    Snackbar.make(linFirma, "No ha firmado!", Snackbar.LENGTH_SHORT).show();
                } else {
                    // FICHAR asks for confirmation here, while PEDIDO goes straight to Enviar,
                    // which shows its own confirmation; DOCUMENTO sends at once.
                    switch (PUB.TYPESIGN) {
                        case FICHAR:
                            AlertDialog.Builder builder = null;
                            if (PUB.THEMEDARK) {
                                builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Firma.this, R.style.DialogAPP));
                            } else {
                                builder = new AlertDialog.Builder(Activity_Firma.this);
                            }
                            builder.setTitle("¿Seguro que desea fichar la " + (Activity_Fichar.isEntrada ? "entrada" : "salida") + "?")
                                    .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Enviar();
                                        }
                                    }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create().show();
                            break;
                        case DOCUMENTO:
                        case PEDIDO:
                            Enviar();
                            break;
                    }

                }
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            COD_CTA = extras.getString("CUENTA");
            OBSERVACIONES = extras.getString("OBSERVACIONES");
            CLAVE_DOC = extras.getString("CLAVE_DOC");
            INFO_DOC = extras.getString("INFO_DOC");
        }

        // Fills the header according to the flow; PEDIDO falls through to DOCUMENTO's break, and
        // DOCUMENTO leaves the header from the layout.
        switch (PUB.TYPESIGN) {
            case FICHAR:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first entry of the server's list is read, for both the shown
                        // date and hour and the MINUTOS check.
                        ArrayList<CHorario> horario = GET.GetServerDate();
                        // This title text is later returned to the caller as HORA, so its format
                        // is what the caller receives.
                        tvTitulo.setText(PUB.DateEnglishToSpanish(horario.get(0).FECHA) + "\n      " +
                                PUB.HourEnglishToSpanish(horario.get(0).FECHA));
                        if (horario.get(0).MINUTOS > 0) {
                            sinFirma = true;
                            tvSubtitulo.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case PEDIDO:
                tvTitulo.setText("PEDIDO");
                tvSubtitulo.setText("* Enviando el pedido acepta las condiciones.");
                tvSubtitulo.setVisibility(View.VISIBLE);
            case DOCUMENTO:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing drawn and no sinFirma, back just closes the screen; otherwise a
        // flow-specific dialog offers to send (Enviar) or to leave without sending (finish).
        if (pintarView.isDraw || sinFirma) {
            AlertDialog.Builder builder = null;
            if (PUB.THEMEDARK) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Firma.this, R.style.DialogAPP));
            } else {
                builder = new AlertDialog.Builder(Activity_Firma.this);
            }
            switch (PUB.TYPESIGN) {
                case FICHAR:
                    builder.setTitle("No ha fichado la " + (Activity_Fichar.isEntrada ? "entrada" : "salida") + ".\n¿Enviar?")
                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Enviar();
                                }
                            }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Activity_Firma.this.finish();
                        }
                    }).create().show();
                    break;
                case PEDIDO:
                    builder.setTitle("No ha enviado el pedido.\n¿Enviar?")
                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Enviar();
                                }
                            }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Activity_Firma.this.finish();
                        }
                    }).create().show();
                    break;
                case DOCUMENTO:
                    builder.setTitle("No ha firmado el documento.\n¿Enviar?")
                            .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Enviar();
                                }
                            }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Activity_Firma.this.finish();
                        }
                    }).create().show();
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the signature bytes, then hands them to the flow's GET call and closes with
     * RESULT_OK; for PEDIDO the close happens only after the confirm dialog's positive button.
     */
    void Enviar() {
        // Crops the cached view image to the pad rectangle; the pad covers the whole view while
        // both margins stay zero.
        Bitmap img = pintarView.GetRectangle();
        if (PUB.TYPESIGN == PUB.ETypeSign.DOCUMENTO) {
            // Document signatures are rescaled to 384 by 288 before encoding; the other flows keep
            // the view's own size.
            img = PUB.getScaledBitmap(img, 384, 288);
        }
        // In the dark theme strokes are drawn in white on a dark pad, so inverting gives dark
        // strokes on a light background like the light theme.
        Bitmap bitmap = PUB.THEMEDARK ? PUB.InvertBitmap(img) : img;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 90; the resulting byte array is what every GET call below receives.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] firma = stream.toByteArray();
        switch (PUB.TYPESIGN) {
            case FICHAR:
                GET.SetFichar(Activity_Fichar.isEntrada, firma);
                Intent dataFichar = new Intent();
                dataFichar.putExtra("ENTRADA", Activity_Fichar.isEntrada);
                dataFichar.putExtra("HORA", tvTitulo.getText().toString());
                setResult(RESULT_OK, dataFichar);
                finish();
                break;
            case PEDIDO:
                // The order id is the current date text from PUB.GetDate with slashes, spaces and
                // colons removed, leaving only digits and any other characters it contains.
                final String pedido = PUB.GetDate(true).replace("/", "").replace(" ", "").replace(":", "");
                AlertDialog.Builder builder = null;
                if (PUB.THEMEDARK) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_Firma.this, R.style.DialogAPP));
                } else {
                    builder = new AlertDialog.Builder(Activity_Firma.this);
                }
                builder.setTitle("Atención")
                        .setMessage("¿Seguro que desea enviar el pedido?")
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each cart line is sent under the same account and order
                                        // id, and the extras with the observations and signature
                                        // follow after all lines.
                                        for (CCarrito c : Activity_TPV.carrito) {
                                            GET.SetCarrito(COD_CTA, pedido, c);
                                        }
                                        GET.SetExtrasPedido(COD_CTA, pedido, OBSERVACIONES, firma);
                                    }
                                });
                                // The order id goes back to the caller as PEDIDO so it can refer
                                // to the order just sent.
                                Intent dataPedido = new Intent();
                                dataPedido.putExtra("PEDIDO", pedido);
                                setResult(RESULT_OK, dataPedido);
                                finish();
                            }
                        }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
                break;
            case DOCUMENTO:
                // Only RESULT_OK is returned for documents; no data intent is attached.
                GET.SetFirmarDocumento(CLAVE_DOC, INFO_DOC, firma);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    /**
     * Touch-driven signature pad: onTouchEvent stores the latest point and action, and onDraw
     * turns that into path segments and paints the path over the pad rectangle.
     */
    class PintarView extends View {
        /**
         * Canvas from the most recent onDraw call.
         */
        Canvas canvas;
        float x = 50f, y = 50f;
        /**
         * Last touch phase as text: "down", "move", or "nada" for any other event such as lifting
         * the finger.
         */
        String action = "nada";
        Path path = new Path();
        /**
         * Offsets of the pad rectangle's top-left corner; both stay zero, so the rectangle fills
         * the view.
         */
        int rectMarginLeft = 0, rectMarginTop = 0;
        Rect rectangle = new Rect();
        /**
         * Read by the activity to decide whether a signature exists; set only when a point falls
         * inside the rectangle.
         */
        boolean isDraw = false;

        public PintarView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            this.canvas = canvas;
            // Clears to white first, then the theme-coloured rectangle is painted over it.
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6F);
            if (PUB.THEMEDARK) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.BLACK);
            }

            Paint paintRectangle = new Paint();
            if (PUB.THEMEDARK) {
                paintRectangle.setColor(context.getResources().getColor(R.color.negro));
            } else {
                paintRectangle.setColor(context.getResources().getColor(R.color.blanco));
            }
            paintRectangle.setStrokeWidth(10F);
            paintRectangle.setStyle(Paint.Style.FILL_AND_STROKE);
            // Rebuilt on every draw so it follows the view's current size; GetRectangle reads this
            // last value.
            rectangle = new Rect(rectMarginLeft, rectMarginTop, getWidth(), getHeight());
            canvas.drawRect(rectangle, paintRectangle);

            // A down point inside the pad starts a new subpath with moveTo, so lifting and
            // touching again does not join strokes with a line.
            if (action.equals("down")) {
                if (rectangle.contains((int) x, (int) y)) {
                    path.moveTo(x, y);
                    isDraw = true;
                }
            }
            // Move points are appended with lineTo; a point outside the rectangle is ignored, so
            // the line jumps straight to the next point back inside.
            if (action.equals("move")) {
                if (rectangle.contains((int) x, (int) y)) {
                    path.lineTo(x, y);
                    isDraw = true;
                }
            }
            this.canvas.drawPath(path, paint);
            // Requests another draw pass right away, so onDraw runs again and the current point is
            // applied once more.
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the latest coordinates are kept; the path is extended in onDraw, not here.
            int action = event.getAction();
            x = event.getX();
            y = event.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                this.action = "down";
            } else if (action == MotionEvent.ACTION_MOVE) {
                this.action = "move";
            } else {
                this.action = "nada";
            }

            invalidate();
            // Returning true keeps the move and up events for this gesture coming to the view.
            return true;
        }

        /**
         * Resets the path and isDraw and redraws an empty pad; x and y go to zero so no stale
         * point is reused.
         */
        public void Clear() {
            x = 0;
            y = 0;
            path.reset();
            action = "nada";
            isDraw = false;
            invalidate();
        }

        public Bitmap GetBitmap() {
            // Enabling the drawing cache makes getDrawingCache return a bitmap of what the view
            // last drew.
            this.setDrawingCacheEnabled(true);
            return getDrawingCache();
        }

        /**
         * Crops the cached view bitmap at the rectangle's left and top; the width passed is
         * rectangle.right, which matches the full width because the left margin is zero, e.g. an
         * 800 by 400 view gives an 800 by 400 image.
         */
        public Bitmap GetRectangle() {
            return Bitmap.createBitmap(
                    GetBitmap(),
                    this.rectangle.left,
                    this.rectangle.top,
                    this.rectangle.right,
                    this.rectangle.bottom - this.rectangle.top);
        }
    }
}
