/*
 * Collects a name, email, optional phone and suggestion, validates them, and saves them as a Parse
 * "Sugerencia" object in the background. Enviar checks the fields in a fixed order and stops at
 * the first failure with a red snackbar and a shake on that field. A valid form shows a loading
 * layer while saving, and the save callback fades it out and reports success in green or failure
 * in red. On success it also clears all four fields and hides the keyboard, and the phone field is
 * never validated.
 */
package com.welnoria.Soccs.fragmentss;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.Soccs.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class SugerenciaFragment extends Fragment {
    /**
     * Made visible right before the save, then faded out by the save callback.
     */
    RelativeLayout lytLoading;
    EditText txbNombre;
    EditText txbCorreo;
    EditText txbTelefono;
    EditText txbSugerencia;

    public SugerenciaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragmet_sugerencia, container, false);
        Button btnEnviar = viewFragment.findViewById(R.id.btnEnviar);
        lytLoading = viewFragment.findViewById(R.id.lytLoading);
        txbCorreo = viewFragment.findViewById(R.id.txbCorreo);
        txbTelefono = viewFragment.findViewById(R.id.txbTelefono);
        txbSugerencia = viewFragment.findViewById(R.id.txbSugerencia);
        txbNombre = viewFragment.findViewById(R.id.txbNombre);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Enviar();
            }
        });
        return viewFragment;
    }

    private void Enviar() {
        // The checks run in order and stop at the first one that fails; with an empty name and a
        // bad email, only the name message appears. Input is trimmed, so text made only of spaces
        // counts as empty.
        if (txbNombre.getText().toString().trim().equals("")) {
            ShowSnackBarForResult("Debe entrar su nombre", false);
            YoYo.with(Techniques.Shake).duration(400).playOn(txbNombre);
            return;
        } else if (txbCorreo.getText().toString().trim().equals("")) {
            ShowSnackBarForResult("Debe entrar su correo", false);
            YoYo.with(Techniques.Shake).duration(400).playOn(txbCorreo);
            return;
        } else if (!isValidEmail(txbCorreo.getText().toString().trim())) {
            ShowSnackBarForResult("Este correo no es válido", false);
            YoYo.with(Techniques.Shake).duration(400).playOn(txbCorreo);
            return;
        } else if (txbSugerencia.getText().toString().trim().equals("")) {
            ShowSnackBarForResult("Debe entrar la sugerencia", false);
            YoYo.with(Techniques.Shake).duration(400).playOn(txbSugerencia);
            return;
        }

        ParseObject objSugerencia = ParseObject.create("Sugerencia");
        objSugerencia.put("nombre", txbNombre.getText().toString().trim());
        objSugerencia.put("correo", txbCorreo.getText().toString().trim());
        // The phone is stored even when empty, as "".
        objSugerencia.put("telefono", txbTelefono.getText().toString().trim());
        objSugerencia.put("sugerencia", txbSugerencia.getText().toString().trim());
        lytLoading.setVisibility(View.VISIBLE);

        objSugerencia.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The user may have left the page before the save ended; its view is then gone.
                if (getView() == null) {
                    return;
                }
                // The fade-out runs for both outcomes, before the result is reported.
                YoYo.with(Techniques.FadeOutDown).duration(400).playOn(lytLoading);
                if (e == null) {
                    ShowSnackBarForResult("Gracias por enviarnos su sugerencia.", true);
                    txbCorreo.setText("");
                    txbNombre.setText("");
                    txbSugerencia.setText("");
                    txbTelefono.setText("");
                    // Focus may be null when no view has it; the keyboard is hidden only when some
                    // view is focused.
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else {
                    ShowSnackBarForResult("Ups.. Algo fue mal", false);
                }
            }
        });

    }

    private void ShowSnackBarForResult(String mensaje, Boolean esExito) {
        // getView() must be non-null here; the save callback checks it before any call to this
        // method.
        Snackbar snackBarMssg = Snackbar.make(getView(), mensaje, Snackbar.LENGTH_SHORT);
        View viewSnackBar = snackBarMssg.getView();
        // esExito is unboxed, so a null would throw; every caller in this class passes a literal.
        if (esExito)
            viewSnackBar.setBackgroundColor(getResources().getColor(R.color.verde));
        else
            viewSnackBar.setBackgroundColor(getResources().getColor(R.color.rojo));
        snackBarMssg.show();
    }

    /**
     * Null gives false; otherwise the whole string must match Android's EMAIL_ADDRESS pattern,
     * because matches() is used rather than find().
     */
    private boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
