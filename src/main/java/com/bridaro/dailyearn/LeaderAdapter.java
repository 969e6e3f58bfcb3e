/*
 * Binds a list of LeaderEntry rows to the leader_item layout for a RecyclerView, with each row
 * showing rank, name and points.
 */
package com.bridaro.dailyearn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.Holder> {

    private final List<LeaderEntry> items;
    private final Context context;

    public LeaderAdapter(List<LeaderEntry> items, Context context) {
        // The adapter keeps the caller's list itself, so later changes to that list show only
        // after the adapter is notified.
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.leader_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LeaderEntry entry = items.get(position);
        // The fields are Strings, so setText takes them as text and not as resource ids.
        holder.rankText.setText(entry.rank);
        holder.nameText.setText(entry.name);
        holder.pointsText.setText(entry.points);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView rankText, nameText, pointsText;

        Holder(View view) {
            super(view);
            rankText = view.findViewById(R.id.rankid);
            nameText = view.findViewById(R.id.nameid);
            pointsText = view.findViewById(R.id.pointid);
        }
    }
}
