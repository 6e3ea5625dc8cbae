/*
 * Shows special offers in a ListView next to a WebView page that can be refreshed by pulling down.
 * On creation it reads the "unread" argument and the stored student id. When online it loads the
 * web page and fetches offers from the server; when offline it fills the list from the local
 * StudentOfferTable. A successful fetch replaces the shared list field, optionally sorts it,
 * rebuilds the adapter and writes the rows back to the table. Tapping a row opens a dialog with
 * the row's HTML description; for a logged-in user with a connection, the offer is also reported
 * as read, and the list is then fetched again and scrolled back to the tapped row.
 */
package com.ralnetor.kinsschool.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.kinsschool.R;
import com.ralnetor.kinsschool.Rest.ApiClient;
import com.ralnetor.kinsschool.Rest.Request;
import com.ralnetor.kinsschool.adapter.SpecialofferListAdapter;
import com.ralnetor.kinsschool.db.AppDB;
import com.ralnetor.kinsschool.db.StudentOfferTable;
import com.ralnetor.kinsschool.model.SpecialOffer;
import com.ralnetor.kinsschool.model.SpecialOfferRead;
import com.ralnetor.kinsschool.utility.Connectivity;
import com.ralnetor.kinsschool.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialOfferFragment extends Fragment {

    /**
     * Holds the rows currently shown. Each successful fetch replaces it wholesale, and the click
     * listener indexes it by tapped position, so it must match what the adapter was built from.
     */
    ArrayList<SpecialOffer.ResultBean> list = new ArrayList<>();
    Request apiService;
    ProgressDialog progress;
    /**
     * "0" means no student id is stored; callAPI then uses the public endpoint keyed by the school
     * id resource instead of the per-student one.
     */
    String studentId = "0";
    public ListView listView;
    SpecialofferListAdapter specialofferListAdapter;
    String TAG = this.getClass().getName();

    Context mContext;
    SharedPreferences sharedPreferences;
    /**
     * Comes from the "unread" fragment argument; when true, lists fetched from the server are
     * sorted by their read flag before they are shown.
     */
    private boolean isShowUnRead = false;
    private StudentOfferTable mTable;
    WebView webView;
    SwipeRefreshLayout swipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_special_offer, container, false);
        init(v);
        Bundle bundle = getArguments();
        // getArguments is dereferenced without a check, so this fragment must be created with an
        // arguments bundle.
        isShowUnRead = bundle.getBoolean("unread", false);
        Log.e(TAG, "isShowUnRead "+isShowUnRead);
        // Without an "id" entry, studentId keeps its "0" default and the public offer list is
        // requested.
        if(sharedPreferences.contains("id"))
        {
            studentId=sharedPreferences.getString("id","");
        }

        // Online, both the web page and the offer list are loaded. Offline, only the rows cached
        // in the table are shown, and they are not sorted by read flag.
        if(Connectivity.isConnected(mContext)){
            callwebPageUrl();
            callAPI();
        }else {
            Utils.showToastShort(mContext,Utils.no_internet);
            list = mTable.getAllData(mContext,studentId);
            setListAdapter();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Closes a progress dialog from callAPI that is still showing if the view goes away before
        // the response arrives.
        Utils.dismissProgress(mContext, progress);
        super.onDestroyView();
    }

    /**
     * Loads the page into the WebView, configures caching, JavaScript and zoom, and wires the
     * swipe gesture to reload the page.
     */
    private void callwebPageUrl() {
        String url="https://portal.example/PublicMessage/Default.aspx";
        webView.loadUrl(url);
        Log.e(TAG,"url data = "+url);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // App cache and JavaScript for html page
        webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Zoom In and Out option for html page
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // setCache mode
        webView.getSettings().setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient(){

            // Loading the url into the same view and returning true keeps followed links inside
            // this WebView instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the colors for SwipeRefreshLayout progress
                swipe.setColorSchemeResources(
                        android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_orange_light,
                        android.R.color.holo_red_light);
                // reload only starts the load, so the spinner is cleared right away rather than
                // when the page finishes.
                webView.reload();
                // Stop refresh animation
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Shows a progress dialog, picks the per-student or public endpoint by studentId, and handles
     * the result asynchronously in the callback.
     */
    private void callAPI() {

        progress = Utils.showProgress(mContext, Utils.loading, Utils.please_wait);

        Call<SpecialOffer> call;
        if (!studentId.equals("0")) {
            call = apiService.getSpecialOffer("SPECIALOFFER", studentId);
        }
        else {
            String schoolId = getResources().getString(R.string.school_id);
            call = apiService.getSpecialOfferPublic("SPECIALOFFER", schoolId);
        }
        call.enqueue(new Callback<SpecialOffer>() {
            @Override
            public void onResponse(Call<SpecialOffer> call, Response<SpecialOffer> response) {
                // The response can arrive after the fragment is detached; returning early avoids
                // touching views, resources or the context at that point.
                if (!isAdded()) return;
                Utils.dismissProgress(mContext, progress);
                // Success needs a non-null body with integer status 1. Any other response clears
                // the list, shows an empty adapter and shows an alert.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    Log.e("list", "" + list.size());
                    if(isShowUnRead){
                        sortUnreadRows();
                    }
                    setListAdapter();
                    // Stored after display so that later offline launches can show these rows
                    // through getAllData.
                    mTable.insertAndUpdateData(list,mContext,studentId);
                } else {
                    list.clear();
                    setListAdapter();
                    Utils.dismissProgress(mContext,progress);
                    displayAlert(Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<SpecialOffer> call, Throwable t) {
                if (!isAdded()) return;
                Utils.dismissProgress(mContext,progress);
                displayAlert(Utils.no_result);
            }
        });
    }

    /**
     * Builds a new adapter on every call, so the ListView always shows the current list object
     * even after the field has been reassigned.
     */
    private void setListAdapter() {
        specialofferListAdapter = new SpecialofferListAdapter(getActivity(), list);
        listView.setAdapter(specialofferListAdapter);
    }

    /**
     * Sorts the list in place in ascending order of the getIsread values. Collections.sort is
     * stable, so rows with equal flags keep the order the server sent.
     */
    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<SpecialOffer.ResultBean>() {
            @Override
            public int compare(SpecialOffer.ResultBean item1, SpecialOffer.ResultBean item2) {
                return item1.getIsread().compareTo(item2.getIsread());
            }
        });
    }

    /**
     * Must run first in onCreateView, because it sets mContext, the preferences, the table and the
     * API service that the rest of that method uses.
     */
    public void init(View v) {
        mContext = getActivity();
        sharedPreferences = mContext.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        webView= v.findViewById(R.id.webview_Notification);
        swipe= v.findViewById(R.id.swipe);
        mTable = (StudentOfferTable) AppDB.getInstance(mContext).getTableObject("student_offer_table");
        apiService = ApiClient.getClient().create(Request.class);
        listView = v.findViewById(R.id.listview_specialoffer);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opens whether or not there is a connection. The read report is sent
                // only when online and a login value is stored.
                openDialog(list.get(position).getTitle(), list.get(position).getDesc());
                if(Connectivity.isConnected(mContext) && !Utils.getSharedPrefIsLogin((Activity)mContext).equals(""))
                    clickOnItem(position);
            }
        });
    }

    /**
     * Reports the offer at position as read. Only when the server returns status "1" does it fetch
     * the per-student list again, re-sort it if needed, rebuild the adapter and scroll to position
     * so the tapped row stays in view. A failed read call is ignored.
     */
    private void clickOnItem(final int position){

        Call<SpecialOfferRead> mCall = apiService.SpecialOfferRead("SPECIALOFFERread", studentId, list.get(position).getId());
        mCall.enqueue(new Callback<SpecialOfferRead>() {
            @Override
            public void onResponse(Call<SpecialOfferRead> call, Response<SpecialOfferRead> response) {
                // The read endpoint's status is compared as the string "1", while the list
                // endpoint's status is compared as the integer 1.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    Call<SpecialOffer> mCall = apiService.getSpecialOffer("SPECIALOFFER", studentId);
                    mCall.enqueue(new Callback<SpecialOffer>() {
                        @Override
                        public void onResponse(Call<SpecialOffer> call, Response<SpecialOffer> response) {
                            if (!isAdded()) return;
                            Utils.dismissProgress(mContext, progress);
                            if (response.body() != null && response.body().getStatus() == 1) {
                                list = response.body().getResult();
                                Log.e(TAG, "" + list.size());
                                if(isShowUnRead){
                                    sortUnreadRows();
                                }
                                setListAdapter();
                                listView.setSelection(position);
                            } else {
                                list.clear();
                                setListAdapter();
                                Utils.dismissProgress(mContext,progress);
                                displayAlert(Utils.no_result);
                            }
                        }

                        @Override
                        public void onFailure(Call<SpecialOffer> call, Throwable t) {
                            if (!isAdded()) return;
                            Utils.dismissProgress(mContext,progress);
                            displayAlert(Utils.no_result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SpecialOfferRead> call, Throwable t) {

            }
        });
    }

    /**
     * Shows a single-button alert titled with the app name; the button only closes the alert.
     */
    public void displayAlert(String info) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(info);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Opens a popup with a title, a message body and an OK button that closes the popup.
     */
    public void openDialog(String title, String information) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView infoData = dialog.findViewById(R.id.dialog_info);
        // The description is parsed as HTML, and LinkMovementMethod makes any links in it
        // tappable.
        infoData.setText(Html.fromHtml(information));
        infoData.setMovementMethod(LinkMovementMethod.getInstance());
        Button ok = dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
