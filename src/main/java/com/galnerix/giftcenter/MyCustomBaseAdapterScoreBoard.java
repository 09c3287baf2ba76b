/*
 * Shows scoreboard entries as rows of the scoreboard_data layout in a RecyclerView. Each row shows
 * a rank, name, user id, coin count and avatar. The avatar is a Picasso image cropped to a circle,
 * or the name's first letter on a coloured disc. Tapping a row puts that row's user id in the
 * static Constant.SAVE and opens Userlastbuys with no transition animation.
 */
package com.galnerix.giftcenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.galnerix.giftcenter.custom.DataScoreBoard;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class MyCustomBaseAdapterScoreBoard extends RecyclerView.Adapter<MyCustomBaseAdapterScoreBoard.MyViewHolder> {

	private List<DataScoreBoard> moviesList;
	SharedPreferences pref;
	SharedPreferences.Editor edit;

	/**
	 * Caches the row's views; info is declared here but is not looked up, so it stays null.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView counter,title,userid,totalcoin,info;
		public ImageView imageView;
		public RelativeLayout relativeLayout;

		public MyViewHolder(View view) {
			super(view);
			counter = view.findViewById(R.id.counter);
			title = view.findViewById(R.id.title);
			userid = view.findViewById(R.id.userid);
			totalcoin = view.findViewById(R.id.totalcoin);
			relativeLayout = view.findViewById(R.id.main1);
			imageView = view.findViewById(R.id.image);
		}
	}


	public MyCustomBaseAdapterScoreBoard(List<DataScoreBoard> moviesList) {
		this.moviesList = moviesList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.scoreboard_data, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		final DataScoreBoard movie = moviesList.get(position);
		// The id is shown with a trailing period, so an id of 3 reads "3.".
		holder.counter.setText(movie.getId()+".");
		holder.title.setText(movie.getTitle());
		holder.userid.setText(movie.getUserid());
		holder.totalcoin.setText(String.valueOf(movie.getCoins()));

		// holder.relativeLayout already is R.id.main1; findViewById on a view can return that view
		// itself, so the tag is set on relativeLayout.
		holder.relativeLayout.findViewById(R.id.main1).setTag(movie);
		// A new listener is set on each bind, replacing the one left on a recycled row, so a tap
		// always refers to the record bound last.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is taken from the TextView at tap time and handed over through a static
				// field rather than an Intent extra.
				Constant.SAVE=holder.userid.getText().toString();
				Intent intent = new Intent(v.getContext(), Userlastbuys.class);
				// The cast needs the row's context to be an Activity; any other context throws
				// ClassCastException.
				Activity activity = (Activity) v.getContext();
				activity.startActivity(intent);
				activity.overridePendingTransition(0, 0);
			}
		});

		// A missing picture is the text "null", not a null reference, which would throw; the
		// fallback needs a non-empty title.
		if(!movie.getUrl().equals("null")){
			Picasso.get().load(movie.getUrl()).transform(new CircleTransform()).into(holder.imageView);

		}else {
			// No picture: show the title's first letter on a coloured circle
			char firstLetter = movie.getTitle().charAt(0);
			// The colour is random on each bind, so the same entry may show different colours
			// while scrolling.
			int color = ColorGenerator.DEFAULT.getRandomColor();
			TextDrawable drawable = TextDrawable.builder()
					.buildRound(String.valueOf(firstLetter).toUpperCase(), color);

			holder.imageView.setImageDrawable(drawable);

		}
	}

	@Override
	public int getItemCount() {
		return moviesList.size();
	}



	public class CircleTransform implements Transformation {


		@Override
		public Bitmap transform(Bitmap source) {
			// Takes the centred square: a 200x300 image gives size 200, x 0, y 50.
			int size = Math.min(source.getWidth(), source.getHeight());

			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			Bitmap squaredBitmap =
					Bitmap.createBitmap(source, x, y, size, size);
			// The source is recycled only when the crop produced a new bitmap, since createBitmap
			// can return the source unchanged.
			if (squaredBitmap != source) {
				source.recycle();
			}

			Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			BitmapShader shader = new BitmapShader(squaredBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			paint.setAntiAlias(true);

			// The shader paints the square inside a circle of radius size/2 centred at (r, r),
			// leaving the corners empty.
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);

			squaredBitmap.recycle();
			return bitmap;
		}


		@Override
		public String key() {
			// Picasso keys cached transformed images by this name.
			return "circle";
		}
	}

}
