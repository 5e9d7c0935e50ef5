/*
 * Builds an eleven-player lineup screen from its arguments. "estructura" picks the pitch layout,
 * "pos1" to "pos11" fill the labels, and "logo_camiseta" picks one shirt drawable for all eleven
 * positions. After the first layout pass, a one-shot listener resizes the centre-circle image to a
 * 1332:339 ratio and moves it down by half its new height. The arguments must be set before the
 * view is created, and both "estructura" and "logo_camiseta" must be non-null, since a switch on a
 * null String throws NullPointerException.
 */
package com.welnoria.Soccs.fragmentss;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.Soccs.R;

public class FormacionFragment extends Fragment {

    /**
     * Label N shows the "posN" argument, and image N of the same number gets the shirt drawable.
     */
    TextView lblpos1,lblpos2,lblpos3,lblpos4,lblpos5,lblpos6,lblpos7,lblpos8,lblpos9,lblpos10,lblpos11;
    ImageView imgPos1,imgPos2,imgPos3,imgPos4,imgPos5,imgPos6,imgPos7,imgPos8,imgPos9,imgPos10,imgPos11;

    public FormacionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View viewFragment;
        Bundle bundle =this.getArguments();
        // getArguments() must not return null, and this value must be present, or the switch below
        // throws NullPointerException.
        String formacionEquipo=bundle.getString("estructura");
        switch (formacionEquipo){
            // The value "433" inflates the layout named formacion_443.
            case "433":viewFragment=inflater.inflate(R.layout.formacion_443, container, false);
                break;
            case "4231":viewFragment=inflater.inflate(R.layout.formacion_4231, container, false);
                break;
            case "4312":viewFragment=inflater.inflate(R.layout.formacion_4312, container, false);
                break;
            // Any value other than the three matched above, including "442", falls back to the 442
            // layout.
            default:viewFragment=inflater.inflate(R.layout.formacion_442, container, false);
        }

        /*llenar espacios de lbls*/
        lblpos1=viewFragment.findViewById(R.id.lblPos1);
        lblpos2=viewFragment.findViewById(R.id.lblPos2);
        lblpos3=viewFragment.findViewById(R.id.lblPos3);
        lblpos4=viewFragment.findViewById(R.id.lblPos4);
        lblpos5=viewFragment.findViewById(R.id.lblPos5);
        lblpos6=viewFragment.findViewById(R.id.lblPos6);
        lblpos7=viewFragment.findViewById(R.id.lblPos7);
        lblpos8=viewFragment.findViewById(R.id.lblPos8);
        lblpos9=viewFragment.findViewById(R.id.lblPos9);
        lblpos10=viewFragment.findViewById(R.id.lblPos10);
        lblpos11=viewFragment.findViewById(R.id.lblPos11);
        lblpos1.setText(bundle.getString("pos1"));
        lblpos2.setText(bundle.getString("pos2"));
        lblpos3.setText(bundle.getString("pos3"));
        lblpos4.setText(bundle.getString("pos4"));
        lblpos5.setText(bundle.getString("pos5"));
        lblpos6.setText(bundle.getString("pos6"));
        lblpos7.setText(bundle.getString("pos7"));
        lblpos8.setText(bundle.getString("pos8"));
        lblpos9.setText(bundle.getString("pos9"));
        lblpos10.setText(bundle.getString("pos10"));
        lblpos11.setText(bundle.getString("pos11"));

        /*Llenar espacios de la camiseta*/
        imgPos1=viewFragment.findViewById(R.id.imgPos1);
        imgPos2=viewFragment.findViewById(R.id.imgPos2);
        imgPos3=viewFragment.findViewById(R.id.imgPos3);
        imgPos4=viewFragment.findViewById(R.id.imgPos4);
        imgPos5=viewFragment.findViewById(R.id.imgPos5);
        imgPos6=viewFragment.findViewById(R.id.imgPos6);
        imgPos7=viewFragment.findViewById(R.id.imgPos7);
        imgPos8=viewFragment.findViewById(R.id.imgPos8);
        imgPos9=viewFragment.findViewById(R.id.imgPos9);
        imgPos10=viewFragment.findViewById(R.id.imgPos10);
        imgPos11=viewFragment.findViewById(R.id.imgPos11);

        final ImageView imgCirculoCentral = viewFragment.findViewById(R.id.imgCirculoCentral);
        ViewTreeObserver vto = imgCirculoCentral.getViewTreeObserver();
        // The measured width is only known after layout, so the resize waits for the global layout
        // callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; setLayoutParams below starts
                // another layout pass, which would otherwise call it again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    imgCirculoCentral.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    imgCirculoCentral.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width  = imgCirculoCentral.getMeasuredWidth();
                // Keeps a 1332:339 ratio using integer division; for example, a width of 1080
                // gives 1080*339/1332 = 274. Multiplying first keeps precision, and int overflow
                // would need a width above about 6.3 million pixels.
                int newHeight=(width*339)/1332;
                // The fresh params carry no RelativeLayout rules and zero margins.
                RelativeLayout.LayoutParams newP= new RelativeLayout.LayoutParams(width,newHeight);
                imgCirculoCentral.setLayoutParams(newP);
                // This reads back the params just set, so the left, right and bottom margins
                // copied here come from newP.
                ViewGroup.MarginLayoutParams marginLayoutParams =(ViewGroup.MarginLayoutParams) imgCirculoCentral.getLayoutParams();
                // The top margin is half the new height, for example 137 for a height of 274.
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin,newHeight/2,marginLayoutParams.rightMargin,marginLayoutParams.bottomMargin);

                imgCirculoCentral.setLayoutParams(marginLayoutParams);

            }
        });
        // The generic shirt stays in place for any key not listed below; matching is exact and
        // case-sensitive.
        int idcamiseta=R.drawable.camiseta;
        switch (bundle.getString("logo_camiseta")){
            case "alaves":idcamiseta=R.drawable.alaves;
                break;
            case "atlhetic":idcamiseta=R.drawable.atlhetic;
                break;
            case "atletico": idcamiseta=R.drawable.atletico;
                break;
            case "betis":idcamiseta=R.drawable.betis;
                break;
            case "celta": idcamiseta=R.drawable.celta;
                break;
            case "eibar":idcamiseta=R.drawable.eibar;
                break;
            case "espanyol":idcamiseta=R.drawable.espanyol;
                break;
            case "getafe": idcamiseta=R.drawable.getafe;
                break;
            case "girona":idcamiseta=R.drawable.girona;
                break;
            case "huesca":idcamiseta=R.drawable.huesca;
                break;
            case "leganes": idcamiseta=R.drawable.leganes;
                break;
            case "levante": idcamiseta=R.drawable.levante;
                break;
            case "rayo":idcamiseta=R.drawable.rayo;
                break;
            case "real_madrid":idcamiseta=R.drawable.real_madrid;
                break;
            case "real_sociedad": idcamiseta=R.drawable.real_sociedad;
                break;
            case "sevilla":idcamiseta=R.drawable.sevilla;
                break;
            case "barcelona": idcamiseta=R.drawable.barcelona;
                break;
            case "valencia": idcamiseta=R.drawable.valencia;
                break;
            case "valladolid": idcamiseta=R.drawable.valladolid;
                break;
            case "villareal": idcamiseta=R.drawable.villareal;
                break;
        }
        /*Settear la camiseta del equipo*/
        imgPos1.setImageResource(idcamiseta);
        imgPos2.setImageResource(idcamiseta);
        imgPos3.setImageResource(idcamiseta);
        imgPos4.setImageResource(idcamiseta);
        imgPos5.setImageResource(idcamiseta);
        imgPos6.setImageResource(idcamiseta);
        imgPos7.setImageResource(idcamiseta);
        imgPos8.setImageResource(idcamiseta);
        imgPos9.setImageResource(idcamiseta);
        imgPos10.setImageResource(idcamiseta);
        imgPos11.setImageResource(idcamiseta);

        return viewFragment;
    }
}
