package com.welnoria.Soccs.Adaptadores;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.Home;
import com.welnoria.Soccs.R;
import com.parse.ParseObject;

import java.util.List;

/**
 * Adapter listing sources with their hit rate. One extra info row is added after them.
 */
public class AdaptadorFuente extends ArrayAdapter<ParseObject> {

    public AdaptadorFuente(Context context, int resource, List<ParseObject> objects, Home a) {
        super(context, resource, objects);
        this.activity = a;
    }

    Home activity;

    /**
     * Returns one more than the data size. The last index is the info row and has no backing item.
     */
    @Override
    public int getCount() {
        return super.getCount()+1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // This check must come before getItem, because no item exists at this index. The info row
        // is always inflated fresh, so a recycled data row is never shown in its place, and a
        // recycled info row, which has none of the data row's views, is not bound as a data row.
        if(position == getCount() - 1){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fuente_info, null);
            return convertView;
        }

        if (convertView == null || convertView.findViewById(R.id.lblNombreFuente) == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fuente, null);
        }

        final ParseObject obj = getItem(position);
        TextView lblNombreFuente = convertView.findViewById(R.id.lblNombreFuente);
        TextView lblAcierto = convertView.findViewById(R.id.lblAcierto);
        final FrameLayout linePOrcentaje = convertView.findViewById(R.id.linePOrcentaje);
        final RelativeLayout lytPorcentajeParent = convertView.findViewById(R.id.lytPorcentajeParent);

        // The bar needs the parent's measured width, which is known only after layout. The
        // listener removes itself so it runs once per bind.
        lytPorcentajeParent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Remover el listener antes para no ser llamado otra vez
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            lytPorcentajeParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            lytPorcentajeParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // Obtener las medidas
                        int width = lytPorcentajeParent.getMeasuredWidth();
                        int height = lytPorcentajeParent.getMeasuredHeight();

                        double porcientoGeneral = obj.getDouble("porciento_general");
                        // The bar width is a percentage of the parent width. For example, a width
                        // of 600 px and 75.0 give 450 px, and the height matches the parent.
                        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams((int) (width * porcientoGeneral/100), height);
                        linePOrcentaje.setLayoutParams(parms);
                    }
        });

        lblNombreFuente.setText(obj.getString("nombre"));
        // If the field is missing, the label shows "0 %".
        lblAcierto.setText((obj.has("porciento_general") ? obj.getInt("porciento_general") : 0) + " %");
        return convertView;
    }
}
