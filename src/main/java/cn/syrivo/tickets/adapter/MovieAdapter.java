/*
 * Binds movie posters in a selectable strip. The item flagged selected shows its background and
 * triangle marker and plays the scale_big animation on both the poster and the background, holding
 * the final frame. Other items hide those views and clear any leftover animation. Posters load
 * through Glide as a single-frame bitmap in both cases; only the selected one is also animated on
 * load.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.MovieListBean;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class MovieAdapter extends BaseAdapter<MovieListBean>
        {

    public MovieAdapter(List<MovieListBean> data) {
        super(R.layout.item_movie, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MovieListBean item, int position) {
        // The child click listener is attached on every bind, before the selected branch, so both
        // kinds of row report clicks.
        helper.setOnClickListener(R.id.item_movie_flt,new BaseAdapter.OnItemChildClickListener());
        View view=helper.getView(R.id.item_movie_triangle);
        ImageView movie_img=helper.getView(R.id.item_movie_pic);
        View movie_bg=helper.getView(R.id.item_movie_bg);

        // Which branch runs depends only on item.isSelected(), so moving the selection means
        // updating the flags and rebinding.
        if (item.isSelected()) {
            Animation animation = AnimationUtils.loadAnimation(movie_img.getContext(), R.anim.scale_big);
            movie_bg.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // setFillAfter keeps the enlarged end state instead of snapping back. This one
            // Animation instance drives the poster, the background and Glide's load animation.
            animation.setFillAfter(true);
            movie_img.startAnimation(animation);
            movie_bg.startAnimation(animation);
            // An empty poster string skips loading and leaves the image view as it was.
            if (!TextUtils.isEmpty(item.getImagePoster())) {
                Glide.with(helper.getConvertView().getContext())
                        .load(item.getImagePoster())
                        .asBitmap()//只展示一帧的静态图片
                        .animate(animation).into(movie_img);

            }
        } else {
            helper.setVisible(R.id.item_movie_bg,false);
            // The triangle becomes INVISIBLE and keeps its space, while the background becomes
            // GONE.
            view.setVisibility(View.INVISIBLE);
            movie_bg.setVisibility(View.GONE);
            // An enlargement left from an earlier bind is cleared.
            movie_img.clearAnimation();
            movie_bg.clearAnimation();

            if (!TextUtils.isEmpty(item.getImagePoster())) {
                Glide.with(helper.getConvertView().getContext())
                        .load(item.getImagePoster())
                        .asBitmap()//只展示一帧的静态图片
                        .into(movie_img);

            }

        }


    }

}
