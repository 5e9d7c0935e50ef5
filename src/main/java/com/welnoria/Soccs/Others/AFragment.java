/*
 * Builds a placeholder page whose whole view is one large, centred TextView on a light grey
 * background, reading "Test", a blank line, then the string handed to newInstance.
 */
package com.welnoria.Soccs.Others;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AFragment extends Fragment {
    private static final String ARG_CONTENT = "content";
    public AFragment() {
        // Required empty public constructor
    }


    /**
     * The content string travels in the fragment's arguments Bundle, which is what onCreateView
     * reads.
     */
    public static AFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        AFragment fragment = new AFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the fragment to have come from newInstance, since only that path sets the
        // arguments this line reads.
        String content = getArguments().getString(ARG_CONTENT);
        TextView textView = new TextView(getContext());
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        textView.setText("Test"+"\n\n" +content);
        textView.setBackgroundColor(0xffececec);
        return textView;
    }
}
