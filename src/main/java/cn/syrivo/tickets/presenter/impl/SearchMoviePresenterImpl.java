/*
 * Runs a combined search for cinemas and movies in a city and flattens the reply into one list for
 * the search view. searchMovieOrCinema sends the query and, on an error code of "0", hands the
 * reply's data to toChangeItemSearchMovieOrCinema, which tags each entry so the view can tell the
 * two kinds apart.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.ISearchMovieView;
import cn.syrivo.tickets.bean.ItemSearchMovieOrCinema;
import cn.syrivo.tickets.bean.SearchMovieOrCinemaBean;
import cn.syrivo.tickets.bean.response.RepSearchMovieOrCinemaBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.ipresenter.ISearchMoviePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchMoviePresenterImpl implements ISearchMoviePresenter{

    private ISearchMovieView view;
    public SearchMoviePresenterImpl(ISearchMovieView view){this.view = view;}
    @Override
    public void searchMovieOrCinema(String city, String keyWord) {
        // The dialog is hidden as the first step of both callbacks, before any parsing.
        view.showProgressDialog("");
        Map<String,String> request = new HashMap<>();
        request.put("city",city);
        request.put("keyWord",keyWord);
        // showMuseum is always sent as "1"; callers cannot change it.
        request.put("showMuseum", "1");
        VolleyManager.getInstance().request("https://m.tickets.example/s/searchByConditions",request,new CallBack(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepSearchMovieOrCinemaBean bean = JsonUtil.jsonToBean(jsonObject,RepSearchMovieOrCinemaBean.class);
                if(TextUtils.equals(bean.getErrorCode(),"0")){
                    view.showSearchView(toChangeItemSearchMovieOrCinema(bean.getData()));
                }else{
                    // On a server error the view first gets showSearchFail, then the message; the
                    // network-failure path does the same with a fixed text.
                    view.showSearchFail();
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state,String errorMsg) {
                view.hideProgressDialog();
                view.showSearchFail();
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * Builds the list in a fixed order: cinemas with type 0, then hot movies, then upcoming
     * movies, both with type 1. For example 2 cinemas, 1 hot and 3 upcoming movies give 6 items,
     * positions 0 to 1 of type 0 and 2 to 5 of type 1. A null or empty sub-list is skipped, so
     * three empty sub-lists yield an empty list.
     */
    private List<ItemSearchMovieOrCinema> toChangeItemSearchMovieOrCinema(SearchMovieOrCinemaBean data) {
        List<ItemSearchMovieOrCinema> list = new ArrayList<ItemSearchMovieOrCinema>();
        if(data.getCinemaList()!=null&&data.getCinemaList().size()>0){
            for (int i = 0; i < data.getCinemaList().size(); i++) {
                ItemSearchMovieOrCinema item = new ItemSearchMovieOrCinema();
                item.setType(0);
                item.setCinema(data.getCinemaList().get(i));
                list.add(item);
            }
        }
        if(data.getHotMovieList()!=null&&data.getHotMovieList().size()>0){
            for (int i = 0; i < data.getHotMovieList().size(); i++) {
                ItemSearchMovieOrCinema item = new ItemSearchMovieOrCinema();
                item.setType(1);
                item.setMovie(data.getHotMovieList().get(i));
                list.add(item);
            }
        }
        if(data.getUpCommingMovieList()!=null&&data.getUpCommingMovieList().size()>0){
            for (int i = 0; i < data.getUpCommingMovieList().size(); i++) {
                ItemSearchMovieOrCinema item = new ItemSearchMovieOrCinema();
                item.setType(1);
                item.setMovie(data.getUpCommingMovieList().get(i));
                list.add(item);
            }
        }
        return list;
    }
}
