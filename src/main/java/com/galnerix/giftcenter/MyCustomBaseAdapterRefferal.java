/*
 * Shows referral records as rows of the referral_data layout in a RecyclerView. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its views once. onBindViewHolder then fills the texts
 * from the record at that position and sets the avatar. The avatar is either a picture loaded by
 * Picasso and cut to a circle by CircleTransform, or the title's first letter drawn on a coloured
 * disc.
 */
package com.galnerix.giftcenter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.galnerix.giftcenter.custom.DataRefferal;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class MyCustomBaseAdapterRefferal extends RecyclerView.Adapter<MyCustomBaseAdapterRefferal.MyViewHolder> {

	private List<DataRefferal> moviesList;

	/**
	 * Keeps the looked-up views so that findViewById runs once per inflated row and not on every
	 * bind.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView ddtime,title,tittle2,alttitle,alttitle2;
		public ImageView imageView;

		public MyViewHolder(View view) {
			super(view);
			ddtime = view.findViewById(R.id.ddtime);
			title = view.findViewById(R.id.title);
			tittle2 = view.findViewById(R.id.tittle2);
			alttitle = view.findViewById(R.id.alttitle);
			alttitle2 = view.findViewById(R.id.alttitle2);
			imageView = view.findViewById(R.id.image);
		}
	}


	public MyCustomBaseAdapterRefferal(List<DataRefferal> moviesList) {
		this.moviesList = moviesList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
		// only so the layout's own params are applied.
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.referral_data, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		DataRefferal movie = moviesList.get(position);
		holder.title.setText(movie.getTitle());
		holder.tittle2.setText(movie.getTittle2());
		holder.alttitle.setText(movie.getAlttitle());
		holder.alttitle2.setText(movie.getAlttitle2());
		holder.ddtime.setText(movie.getDttime());

		// A missing picture is marked by the text "null", not by a null reference, which would
		// throw here; the fallback needs a non-empty title for charAt(0).
		if(!movie.getUrl().equals("null")){
			Picasso.get().load(movie.getUrl()).transform(new CircleTransform()).into(holder.imageView);

		}else {
			// No picture: show the title's first letter on a coloured circle
			char firstLetter = movie.getTitle().charAt(0);
			// A fresh random colour is picked on every bind, so a recycled row can change colour
			// when it scrolls back into view.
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
			// Centre-crops to a square: a 300x200 source gives size 200, x 50, y 0.
			int size = Math.min(source.getWidth(), source.getHeight());

			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			Bitmap squaredBitmap =
					Bitmap.createBitmap(source, x, y, size, size);
			// createBitmap may hand back the source itself when the crop covers all of it, so only
			// a different bitmap is recycled, as Picasso expects when a new one is returned.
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

			// A radius of half the side makes the circle touch all four edges; anything outside it
			// stays transparent.
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);

			squaredBitmap.recycle();
			return bitmap;
		}


		@Override
		public String key() {
			// Picasso uses this key in its cache key for transformed images, so it must stay
			// distinct from other transforms.
			return "circle";
		}
	}

}
