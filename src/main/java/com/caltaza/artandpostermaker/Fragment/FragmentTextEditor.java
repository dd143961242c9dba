/*
 * Builds the quick editor's text panel and wires each control to fields and methods of the host
 * ActivityImageEditor1, to which getActivity() is cast. Typing goes to the activity as its
 * TextWatcher, and font and colour taps go through the list adapters. The five tabs write one of
 * colorTargets into activity.toolMode, and the three bars call applyTextStyle with the bar's
 * progress and a type key. The quotes button starts the quote list from the activity itself, so
 * the result arrives in the activity's onActivityResult, not the fragment's.
 */
package com.caltaza.artandpostermaker.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.R;
import com.caltaza.artandpostermaker.activity.ActivityImageEditor1;
import com.caltaza.artandpostermaker.activity.ActivityLifofCategory;
import com.caltaza.artandpostermaker.adapter.ColorListAdapter;
import com.caltaza.artandpostermaker.adapter.FontListAdapter;
import com.caltaza.artandpostermaker.view.loadpopup;

/**
 * The text tools of ActivityImageEditor1 (argument "text"): the edit box, font list, colour list
 * with its target tabs, size/spacing/border bars and the quotes screen (request 33).
 */
public class FragmentTextEditor extends Fragment {

    /**
     * Filled in onCreateView in the same order as colorTargets, and selectColorTarget relies on
     * that index match; it is null until the view is created.
     */
    public Button[] colorTabs;
    /**
     * Entry i is the toolMode written when tab i is tapped; for example, tab 2 (shadow) sets
     * "T_shadowcolor".
     */
    public final String[] colorTargets = {"T_color", "T_bgcolor", "T_shadowcolor", "T_bcolor", "layer"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_editor, container, false);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        final ActivityImageEditor1 activity = (ActivityImageEditor1) getActivity();

        EditText etText = view.findViewById(R.id.etText);
        if (getArguments() != null) {
            etText.setText(getArguments().getString("text"));
        }
        // Added after the preload, so opening the editor does not overwrite the sticker's text.
        etText.addTextChangedListener(activity);

        RecyclerView rvFonts = view.findViewById(R.id.rvFonts);
        // Four fonts per row.
        rvFonts.setLayoutManager(new GridLayoutManager(activity, 4));
        rvFonts.setAdapter(new FontListAdapter(activity, activity.fontNames));

        RecyclerView rvColors = view.findViewById(R.id.rvColors);
        rvColors.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvColors.setAdapter(new ColorListAdapter(activity, loadpopup.colors));

        // The order must match colorTargets: text, background, shadow, border, layer.
        colorTabs = new Button[]{view.findViewById(R.id.btnText), view.findViewById(R.id.btnBackground),
                view.findViewById(R.id.btnShadow), view.findViewById(R.id.btnBorder), view.findViewById(R.id.btnLayer)};
        for (int i = 0; i < colorTabs.length; i++) {
            final int index = i;
            colorTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColorTarget(activity, index);
                }
            });
        }

        // The raw progress is passed on unchanged, and the type key selects what applyTextStyle
        // changes.
        setStyleBar(view.findViewById(R.id.sbSize), activity, "textsize");
        setStyleBar(view.findViewById(R.id.sbSpacing), activity, "letterspace");
        setStyleBar(view.findViewById(R.id.sbBorder), activity, "border");

        view.findViewById(R.id.btnQuotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), ActivityLifofCategory.class), 33);
            }
        });
        return view;
    }

    /**
     * Sets the activity's colour target and marks the chosen tab.
     */
    public void selectColorTarget(ActivityImageEditor1 activity, int index) {
        // index must be within 0..4, because tabs and targets share indices.
        activity.toolMode = colorTargets[index];
        for (int i = 0; i < colorTabs.length; i++) {
            // The chosen tab is fully opaque and the rest are half transparent; before the first
            // tap, the tabs keep their layout alpha.
            colorTabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    public void setStyleBar(SeekBar seekBar, final ActivityImageEditor1 activity, final String type) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set from code also restyles the text.
                activity.applyTextStyle(progress, type);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
