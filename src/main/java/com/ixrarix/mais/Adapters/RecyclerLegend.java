/*
 * Shows a legend as rows, each with a colour swatch painted from CLegend.COLOR and the
 * CLegend.DESCRIPCION text. A tap on a row's layout passes that row's CLegend to the
 * OnLegendClickListener given to the constructor. The rows and the item count come straight from
 * the list passed in, with no filtering or animation.
 */
package com.ixrarix.mais.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.mais.Classes.CLegend;
import com.ixrarix.mais.Interfaces.OnLegendClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;

public class RecyclerLegend extends RecyclerView.Adapter<RecyclerLegend.ViewHolder> {

    ArrayList<CLegend> legends;
    OnLegendClickListener onLegendClickListener;

    public RecyclerLegend(ArrayList<CLegend> Legends, OnLegendClickListener onLegendClickListener){
        this.legends = Legends;
        this.onLegendClickListener = onLegendClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_legend,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CLegend legend = legends.get(position);

        // COLOR is used directly as a colour value for the swatch background.
        holder.view.setBackgroundColor(legend.COLOR);
        holder.descripcon.setText(legend.DESCRIPCION);

        holder.setOnLegendClickListener(legend, onLegendClickListener);
    }

    @Override
    public int getItemCount() {

        return legends.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView descripcon;
        /**
         * The swatch whose background shows the legend colour.
         */
        View view;
        /**
         * Click target for the row; taps on this layout reach the callback.
         */
        LinearLayout linearLayout;

        ViewHolder(View itemView){
            super(itemView);

            descripcon = itemView.findViewById(R.id.adapter_legend_text);
            view = itemView.findViewById(R.id.adapter_legend_color);
            linearLayout = itemView.findViewById(R.id.adapter_legend_linear);
        }

        /**
         * Called on every bind so the listener holds the legend now shown, even when the holder is
         * recycled for another row.
         */
        void setOnLegendClickListener(final CLegend legend, final OnLegendClickListener onLegendClickListener){
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLegendClickListener.onLegendClickListener(legend);
                }
            });
        }
    }
}
