/*
 * Binds the movie poster strip. The selected movie shows its background and triangle marker, and
 * its poster and background are enlarged by the scale_big animation, which stays applied after it
 * ends. Unselected rows hide the marker and background and clear any leftover animation. In both
 * cases the poster is loaded with Glide when a URL is present.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.MovieListBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class SCMovieAdapter extends BaseRecyclerAdapter<MovieListBean> {

    public SCMovieAdapter(List<MovieListBean> data) {
        super(data, R.layout.item_movie);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, MovieListBean item, int position) {
        View view = helper.getView(R.id.item_movie_triangle);
        ImageView movie_img = helper.getView(R.id.item_movie_pic);
        View movie_bg = helper.getView(R.id.item_movie_bg);
        if (item.isSelected()) {
            // A single Animation instance is started on both the poster and the background, so the
            // two scale together.
            Animation animation = AnimationUtils.loadAnimation(movie_img.getContext(), R.anim.scale_big);
            movie_bg.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // fillAfter keeps the views at their enlarged end state instead of snapping back when
            // the animation finishes.
            animation.setFillAfter(true);
            movie_img.startAnimation(animation);
            movie_bg.startAnimation(animation);
            // For the selected row the same animation is also handed to Glide, so it plays when
            // the image arrives.
            if (!TextUtils.isEmpty(item.getImagePoster()))
                Glide.with(movie_img.getContext()).load(item.getImagePoster()).animate(animation).into(movie_img);
        } else {
            helper.setVisible(R.id.item_movie_bg, false);
            view.setVisibility(View.INVISIBLE);
            // The background is hidden with GONE, so it takes no space while the row is
            // unselected.
            movie_bg.setVisibility(View.GONE);
            // Unselected rows load without an animation, and an enlargement left from an earlier
            // bind is cleared here.
            movie_img.clearAnimation();
            movie_bg.clearAnimation();
            if (!TextUtils.isEmpty(item.getImagePoster()))
                Glide.with(movie_img.getContext()).load(item.getImagePoster()).into(movie_img);
        }
    }
}
