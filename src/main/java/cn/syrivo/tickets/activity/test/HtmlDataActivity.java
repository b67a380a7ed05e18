/*
 * Test screen that renders one fixed HTML snippet into a TextView through Html.fromHtml. It covers
 * a heading, bold text, a font colour, a bulleted list and a link, to check how rich text from the
 * server displays.
 */
package cn.syrivo.tickets.activity.test;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;

/**
 * 测试：HTML 文本. Shows a piece of HTML (headings, bold, colour, list, link) as the text views of
 * the app render the server's rich texts.
 */
public class HtmlDataActivity extends ParentActivity {

    /**
     * Plain concatenated string constant; the p and h3 blocks become separate paragraphs, and the
     * font color attribute becomes a coloured span.
     */
    private static final String HTML_DATA = "<h3>购票须知</h3>"
            + "<p><b>1.</b> 演出开始前 <font color=\"#D45244\">30分钟</font> 入场。</p>"
            + "<p><b>2.</b> 一人一票，儿童凭票入场。</p>"
            + "<ul><li>不支持退换</li><li>请携带身份证</li></ul>"
            + "<p>详情见 <a href=\"https://m.tickets.example/\">天下票仓</a></p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_data);
        initState();
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        initTitle(getIntent(), "HTML数据", null);
        TextView text = (TextView) findViewById(R.id.activity_html_data__text);
        // Parsed once in onCreate; the resulting spans are set directly as the text.
        text.setText(Html.fromHtml(HTML_DATA));
    }

    @Override
    public void goToNextActivity() {

    }
}
