/*
 * Shows one article, fetched by ArticlePresenterImpl from the id in the "id" extra. The presenter
 * reports back through the IArticleView callbacks: showArticleInfoView fills the three text views,
 * onFail shows a toast, and the progress calls show or dismiss the inherited customDialog.
 * initView must run before the presenter is created, because its callbacks write into the fields
 * that initView sets.
 */
package cn.syrivo.tickets.activity.impl;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IArticleView;
import cn.syrivo.tickets.bean.ArticleInfo;
import cn.syrivo.tickets.presenter.impl.ArticlePresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IArticlePresenter;
import cn.syrivo.tickets.utils.ToastUtils;

/**
 * 资讯文章页: loads the article whose id comes in the "id" extra and shows its title, date and
 * HTML content.
 */
public class ArticleActivity extends ParentActivity implements IArticleView {

    private TextView mTitle;
    private TextView mDate;
    private TextView mContent;
    private IArticlePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        initState();
        initTitle(getIntent(), "资讯详情", null);
        initView();
        presenter = new ArticlePresenterImpl(this);
        presenter.getArticleInfo(getIntent().getStringExtra("id"));
    }

    private void initView() {
        // The placeholder gets the status bar's height so the title and content start below the
        // status bar.
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        mTitle = (TextView) findViewById(R.id.activity_article__title);
        mDate = (TextView) findViewById(R.id.activity_article__date);
        mContent = (TextView) findViewById(R.id.activity_article__content);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void showArticleInfoView(ArticleInfo articleInfo) {
        // A null article leaves the title, date and content as the layout defines them.
        if (articleInfo == null) {
            return;
        }
        mTitle.setText(articleInfo.getTitle());
        mDate.setText(articleInfo.getDate());
        String content = articleInfo.getContent();
        // Null or empty content shows as blank text and skips HTML parsing; otherwise tags become
        // styled spans.
        mContent.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }
}
