/*
 * Fills a movie list row with the same layout, view ids and binding as HotMovieViewHolder:
 * createView inflates the row and caches its poster and name views, which showData then uses to
 * show one movie.
 */
package cn.syrivo.tickets.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemMovie;

import com.bumptech.glide.Glide;

import in.srain.cube.views.list.ViewHolderBase;

public class UnComingMovieViewHolder extends ViewHolderBase<ItemMovie> {


    private ImageView mPoster;
    private TextView mMovieName;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_main_hot_movie, null);
        mPoster = (ImageView) view.findViewById(R.id.item_main_hot_movie_poster);
        mMovieName = (TextView) view.findViewById(R.id.item_main_hot_movie_name);
        return view;
    }

    @Override
    public void showData(int position, ItemMovie movie) {
        // Needs createView to have run first, or mPoster is still null here.
        Glide.with(mPoster.getContext()).load(movie.getMoviePoster()).into(mPoster);

        mMovieName.setText(movie.getName());
    }
}
