/*
 * Shows one row per UserTasksModal in a RecyclerView. Each inflated row becomes a MyviewHolder
 * that caches its name, golds and date TextViews, and onBindViewHolder fills them from the model
 * at that position. The date field shows how long passed between the model's getTime and getTarih
 * strings, in the largest unit that fits. The list is shared state: the constructor or
 * setMovieList replaces it, and setMovieList also redraws every row.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.UserTasksModal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UserTasksAdapter extends RecyclerView.Adapter<UserTasksAdapter.MyviewHolder>{
    List<UserTasksModal> movieList;
    Context context;
    public UserTasksAdapter(Context context, List<UserTasksModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    public void setMovieList(List<UserTasksModal> movieList) {
        this.movieList = movieList;
        // The whole list may differ, so every visible row is rebound instead of single changes
        // being reported.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.list_earn, parent,false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        // Every Latin "i" in the sender text is replaced with the dotless "ı" before it is shown.
        holder.name.setText(movieList.get(position).getFrom().replaceAll("i","ı"));
        holder.golds.setText(movieList.get(position).getGolds());

        // Both time strings must match this pattern. If either fails to parse, its Date stays null
        // and requireNonNull below throws NullPointerException.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = null;
        Date date = null;
        try {
            date2 = simpleDateFormat.parse(movieList.get(position).getTime());
            date = simpleDateFormat.parse(movieList.get(position).getTarih());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = 0;
        Calendar mDate1 = Calendar.getInstance();
        mDate1.setTime(Objects.requireNonNull(date2));
        long timeInMilliseconds1 = mDate1.getTimeInMillis();

        Calendar mDate2 = Calendar.getInstance();
        mDate2.setTime(Objects.requireNonNull(date));
        long timeInMilliseconds2 = mDate2.getTimeInMillis();
        // Positive when getTarih is later than getTime. A negative difference lands in the first
        // branch and shows a negative number of seconds.
        difference = timeInMilliseconds2 - timeInMilliseconds1;



        // Each unit is cut down by integer division, so 90,000 ms gives 90 seconds or 1 minute. A
        // month counts as a flat 30 days, so 45 days (3,888,000,000 ms) gives months 1 and
        // monthsReminderByDays 45 - 30 = 15.
        long seconds = difference / 1000;
        long minutes = difference / (60 * 1000);
        long hours = difference / (60 * 60 * 1000);
        long days = difference / (24 * 60 * 60 * 1000);
        long months = difference / (30L*24 * 60 * 60 * 1000);
        long monthsReminderByDays = days - (months*30);

        if (difference < 1000 * 60){
            holder.date.setText(seconds+" "+context.getString(R.string.sz1));
        }else if (difference < 1000 * 60 * 60){
            holder.date.setText(minutes+" "+context.getString(R.string.sz2));
        }else if (difference < 1000 * 60 * 60 * 24){
            holder.date.setText(hours+" "+context.getString(R.string.sz3));
        }else if (difference < ((1000 * 60 * 60 * 24)*30L)){
            holder.date.setText(days+" "+context.getString(R.string.sz4));
        }else{
            holder.date.setText(months+" "+context.getString(R.string.sz5)+", "+monthsReminderByDays+" "+context.getString(R.string.sz4));
        }

    }

    @Override
    public int getItemCount() {
        // A null list, which setMovieList allows, counts as zero rows.
        if (movieList != null){
            return movieList.size();
        }else{
            return 0;
        }

    }

    public static class MyviewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once per inflated row and reused each time the row is rebound.
         */
        TextView name,golds,date;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            golds = itemView.findViewById(R.id.golds);
            date = itemView.findViewById(R.id.date);
        }
    }
}
