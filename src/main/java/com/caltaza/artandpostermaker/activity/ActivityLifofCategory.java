/*
 * Shows the app's quotes string array as a list and returns the tapped quote to the caller.
 * onCreate fills the quotes field before attaching the adapter, and the adapter reads that field
 * for every count and bind. A row tap sets RESULT_OK with the text and finishes. Leaving with back
 * sets no result, so the caller sees RESULT_CANCELED.
 */
package com.caltaza.artandpostermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.R;

/**
 * A list of quotes (string-array "quotes"); a tap returns the quote as the extra "quotes".
 */
public class ActivityLifofCategory extends AppCompatActivity {

    /**
     * Set once in onCreate, then read by QuoteAdapter.
     */
    public String[] quotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        quotes = getResources().getStringArray(R.array.quotes);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new QuoteAdapter());
    }

    public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.textlistitem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Captured on each bind; rebinding a recycled holder replaces its listener, so a tap
            // returns the quote the row shows.
            final String text = quotes[position];
            holder.txmsg.setText(text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is the plural "quotes" although the extra holds one string.
                    setResult(RESULT_OK, new Intent().putExtra("quotes", text));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return quotes.length;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public TextView txmsg;

            public Holder(View itemView) {
                super(itemView);
                txmsg = itemView.findViewById(R.id.txmsg);
            }
        }
    }
}
