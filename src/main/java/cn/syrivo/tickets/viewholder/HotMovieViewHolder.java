/*
 * Fills a movie list row: createView inflates the row and keeps its poster and name views in
 * fields, and showData, which relies on those fields being set first, shows one movie's poster and
 * name.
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

public class HotMovieViewHolder extends ViewHolderBase<ItemMovie> {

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
        // Glide loads the poster asynchronously into the reused ImageView, using that view's
        // context.
        Glide.with(mPoster.getContext()).load(movie.getMoviePoster()).into(mPoster);

        mMovieName.setText(movie.getName());
    }
}
