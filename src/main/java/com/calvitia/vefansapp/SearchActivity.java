/*
 * Collects a search query whose kind, picked by a spinner, is one of three types, and adapts the
 * input field's keyboard and sample link to that choice. searchType holds the spinner position for
 * the button listeners, and typing clears the field's error. The help, search and keyword buttons
 * hand this activity to listeners in util with modes 0, 1 and 1. MainActivity opens this screen
 * for a result and appends the input extra it receives to its host root.
 */
package com.calvitia.vefansapp;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import util.ButtonListener;
import util.ClickListener;

public class SearchActivity extends AppCompatActivity {
    public static final int DEFAULT_SEARCH_TYPE = 0;

    /**
     * Spinner position: 0 and 1 take numeric input, and 2 takes text.
     */
    public int searchType;
    public TextInputEditText tidInput;
    public MaterialTextView sampleUrlView;
    public TextInputLayout tidLayout;
    public String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        MaterialToolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Spinner spinner = findViewById(R.id.search_select);

        String[] types = new String[]{"TID查帖", "UID查人", "USERNAME查人"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, types);
        spinner.setAdapter(adapter);
        // The spinner reports its first selection after layout, by which time onCreate has
        // assigned tidInput and sampleUrlView, which this listener uses.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                searchType = position;
                // Position 2 gets a text keyboard, and positions 0 and 1 get a number keyboard.
                tidInput.setInputType(position == 2 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
                // Position 2 maps to sample link 2 and position 0 to sample link 0; position 1 and
                // any other value map to sample link 1.
                sampleUrlView.setText(position == 2 ? R.string.search_sample_link_2 : position == 0 ? R.string.search_sample_link_0 : R.string.search_sample_link_1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button helpButton = findViewById(R.id.search_button_help);
        sampleUrlView = findViewById(R.id.search_sample_url);
        helpButton.setOnClickListener(new ClickListener(this, 0));
        tidLayout = findViewById(R.id.search_tid_layout);
        tidInput = findViewById(R.id.search_tid_input);

        tidInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("SearchActivity", "beforeTextChanged: s=" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is turned off once any text is present, and emptying the field again
                // does not turn it back on.
                if (s.length() != 0) {
                    // 输入不为空时清除错误提示。
                    tidLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("SearchActivity", "afterTextChanged: s=" + s);
            }
        });

        Button searchButton = findViewById(R.id.search_submit);
        // ButtonListener mode 1 handles submitting the query.
        searchButton.setOnClickListener(new ButtonListener(this, 1));

        Button keywordButton = findViewById(R.id.search_keyword);
        keywordButton.setOnClickListener(new ClickListener(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key and returns to the calling screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
