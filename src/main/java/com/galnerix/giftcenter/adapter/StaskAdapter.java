/*
 * Shows list_stasks task rows with a progress bar, a ticket reward, an optional level and a
 * collect button whose action depends on two string flags. The first bind starts a Google silent
 * sign-in, and the ID token it returns is kept in a field and later sent with collect requests
 * through Retrofit. Rows whose a flag is "true" get no button action. Rows whose statu is "true"
 * send a collect request and show the result. All other rows open a dialog with the row's text.
 */
package com.galnerix.giftcenter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.modals.StaskModal;
import com.galnerix.giftcenter.ui.Login;
import com.galnerix.giftcenter.utils.Dialogmanager;
import com.safedk.android.utils.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StaskAdapter extends RecyclerView.Adapter<StaskAdapter.MyviewHolder> {
    List<StaskModal> movieList;
    Context context;
    /**
     * Built lazily on the first bind and then reused. Its null state marks that sign-in has not
     * been started.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds the ID token from silent sign-in. It is null until the success listener runs and stays
     * null if sign-in fails.
     */
    String token;

    public StaskAdapter(Context context, List<StaskModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    public void setMovieList(List<StaskModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.list_stasks, parent, false);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        final StaskModal model = movieList.get(position);

        if (mGoogleSignInClient == null) {
            // This builds a client and starts a silent sign-in on the first bind only, so the rows
            // share one request. The token field is set asynchronously, so a collect tap made
            // before it resolves sends a null token.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

            Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();

            // Both listeners cast context to Activity, which ties them to its lifecycle. The
            // adapter must therefore be built with an Activity context, or a ClassCastException is
            // thrown here.
            task.addOnSuccessListener((Activity) context, googleSignInAccount -> token = googleSignInAccount.getIdToken());

            // If silent sign-in fails, the app signs out and goes to the login screen, once per
            // adapter.
            task.addOnFailureListener((Activity) context, e -> {
                mGoogleSignInClient.signOut();
                // The Login intent is built with the application context but started through the
                // adapter's Activity context.
                Intent intent = new Intent(context.getApplicationContext(), Login.class);
                startActivityChecked(context, intent);
            });

        }

        holder.tittle.setText(model.getRetittle());
        holder.msg.setText(model.getTittle());
        // Ticket and progress are shown with literal + and % prefixes, and the bar takes the
        // integer value of getPra.
        holder.ticket.setText("+" + model.getTicket());
        holder.text_view_progress.setText("%" + model.getPra());
        holder.pgtext.setText(model.getUsertasks());
        holder.progress_bar.setProgress(model.getPra().intValue());

        // Level "0" hides the level view, so a recycled holder does not keep a previous row's
        // level.
        if (!model.getLevel().equals("0")) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText(context.getString(R.string.gsd18) + model.getLevel());
        } else {
            holder.level.setVisibility(View.GONE);
        }

        // The flags arrive as strings compared with equals, so a null flag throws
        // NullPointerException. a is checked before statu, so a row with both set to "true" takes
        // this branch.
        if (model.getA().equals("true")) {
            // The listener of an earlier bind of this holder is removed before setClickable(false),
            // so a recycled row cannot fire it.
            holder.collect.setOnClickListener(null);
            holder.collect.setClickable(false);
            holder.collect.setText(context.getString(R.string.c4));
        } else if (model.getStatu().equals("true")) {
            // setOnClickListener makes the button clickable again, undoing any setClickable(false)
            // a recycled holder carries from a collected row.
            holder.collect.setText(context.getString(R.string.task_collect));
            holder.collect.setOnClickListener(view -> {
                ProgressDialog pr = new ProgressDialog(context);
                pr.setCancelable(false);
                pr.setCanceledOnTouchOutside(false);
                pr.setMessage(context.getString(R.string.collect3));
                pr.show();

                // A new Retrofit client is built on every tap, using BaseActivity.BASE_URL and
                // Gson to map the reply to ProfilModal.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BaseActivity.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                RetrofitAPI myCrudApi = retrofit.create(RetrofitAPI.class);

                // The token is read at tap time and sent with the task id. The call runs
                // asynchronously while the non-cancelable dialog blocks input until a callback
                // cancels it.
                Call<ProfilModal> call = myCrudApi.qgetcollectstasks(token, model.getId());

                call.enqueue(new Callback<ProfilModal>() {
                    @Override
                    public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {
                        // A null body (an error status or an empty answer) closes the dialog and
                        // shows the same toast as a refused collect.
                        ProfilModal profilModal = response.body();
                        if (profilModal != null) {
                            // Only a statu of "true" in the reply counts as collected, and it
                            // shows the ticket count with gsd15 in a Dialogmanager dialog.
                            if (profilModal.getStatu().equals("true")) {
                                pr.cancel();
                                new Dialogmanager().showDialog(context, model.getTicket() + " " + context.getString(R.string.gsd15));
                            } else {
                                pr.cancel();
                                Toast.makeText(context, context.getString(R.string.gsd16), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            pr.cancel();
                            Toast.makeText(context, context.getString(R.string.gsd16), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfilModal> call, Throwable t) {
                        // A network or conversion failure ends the same way as a refused collect:
                        // the dialog closes and gsd16 is shown.
                        pr.cancel();
                        Toast.makeText(context, context.getString(R.string.gsd16), Toast.LENGTH_SHORT).show();
                    }
                });


            });
        } else {
            holder.collect.setText(context.getString(R.string.gsd17));
            // Rows with neither flag set to "true" open a dialog_empty dialog showing the row's
            // text, which its OK button dismisses.
            holder.collect.setOnClickListener(view -> {
                Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestWindowFeature must run before setContentView adds content, and this order
                // keeps it so.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_empty);
                CardView button = dialog.findViewById(R.id.button);
                TextView buttonText = dialog.findViewById(R.id.btntext);

                buttonText.setText(context.getString(R.string.okey));
                button.setOnClickListener(view1 -> {
                    dialog.dismiss();
                });
                TextView text = dialog.findViewById(R.id.text);
                text.setText(model.getText());

                dialog.show();
            });
        }


    }

    @Override
    public int getItemCount() {
        if (movieList != null) {
            return movieList.size();
        } else {
            return 0;
        }
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityChecked(Context context, Intent intent) {
        // The log line is written even when the intent is null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {
        TextView tittle, msg, text_view_progress, ticket, pgtext, level;
        ProgressBar progress_bar;
        Button collect;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            progress_bar = itemView.findViewById(R.id.progress_bar);
            text_view_progress = itemView.findViewById(R.id.text_view_progress);
            tittle = itemView.findViewById(R.id.tittle);
            pgtext = itemView.findViewById(R.id.pgtext);
            msg = itemView.findViewById(R.id.msg);
            level = itemView.findViewById(R.id.level);
            ticket = itemView.findViewById(R.id.ticket);
            collect = itemView.findViewById(R.id.collect);


        }
    }
}
