/*
 * Lists special offers for a teacher in a ListView, keyed by the stored "tid" preference. All
 * setup happens in init, which onCreateView calls: it reads the "unread" argument, shows a
 * progress dialog, wires row taps and starts the first fetch. A successful fetch replaces the list
 * field, sorts it by read flag when requested, and installs a new adapter. A bad response clears
 * the rows, and both a bad response and a failed call show a "No result found" alert. Tapping a
 * row shows its title and description in a dialog and reports the row as read; when the server
 * confirms, the list is fetched again and redisplayed.
 */
package com.ralnetor.kinsschool.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.kinsschool.R;
import com.ralnetor.kinsschool.Rest.ApiClient;
import com.ralnetor.kinsschool.Rest.Request;
import com.ralnetor.kinsschool.adapter.SpecialofferListTeacherAdapter;
import com.ralnetor.kinsschool.model.TeacherMessageRead;
import com.ralnetor.kinsschool.model.TeacherSpecialOfferResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialOfferTeacherFragment extends Fragment {

    ArrayList<TeacherSpecialOfferResponse.ResultBean> list = new ArrayList<>();
    Request apiService;
    ProgressDialog progress;
    /**
     * Stays "0" when no "tid" preference exists, and is then sent unchanged to every endpoint.
     */
    String tid = "0";
    public ListView listView;
    SpecialofferListTeacherAdapter specialofferListAdapter;
    SharedPreferences sharedPreferences;
    String TAG = this.getClass().getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_special_offer_teacher, container, false);
        init(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Closes the loading dialog in case the view goes away before a fetch callback has
        // dismissed it.
        progress.dismiss();
        super.onDestroyView();
    }

    /**
     * Comes from the "unread" argument; when true, each fetched list is sorted by read flag before
     * it is shown.
     */
    private boolean isShowUnRead = false;
    public void init(View v) {
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle.
        isShowUnRead = bundle.getBoolean("unread", false);
        Log.e(TAG, "isShowUnRead "+isShowUnRead);
        listView = v.findViewById(R.id.listview_specialofferteacherteacher);
        apiService = ApiClient.getClient().create(Request.class);
        // Indeterminate dialog that stays up until a fetch callback or onDestroyView dismisses it.
        progress = ProgressDialog.show(getActivity(), "Loading",
                "Please wait..", true);
        sharedPreferences = getActivity().getSharedPreferences(
                "prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row id is read from list at tap time, before any refetch can replace the
                // list.
                Call<TeacherMessageRead> call1 = apiService.getOfferRead("tofferread", tid, list.get(position).getId());
                call1.enqueue(new Callback<TeacherMessageRead>() {
                    @Override
                    public void onResponse(Call<TeacherMessageRead> call, Response<TeacherMessageRead> response) {

                        // Only a string status of "1" starts the refetch. Any other read response,
                        // or a failed read call, leaves the displayed list as it is.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            Call<TeacherSpecialOfferResponse> call2 = apiService.getTeacherSpecialOffer("toffer", tid);

                            call2.enqueue(new Callback<TeacherSpecialOfferResponse>() {
                                @Override
                                public void onResponse(Call<TeacherSpecialOfferResponse> call, Response<TeacherSpecialOfferResponse> response) {
                                    // Skips all UI work if the fragment was detached while the
                                    // refetch was in flight.
                                    if (!isAdded()) return;
                                    progress.dismiss();
                                    if (response.body() != null && response.body().getStatus() == 1) {
                                        list = response.body().getResult();
                                        Log.e("list", "" + list.size());
                                        if(isShowUnRead){
                                            sortUnreadRows();
                                        }
                                        specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                                        listView.setAdapter(specialofferListAdapter);
                                    } else {
                                        list.clear();
                                        specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                                        listView.setAdapter(specialofferListAdapter);
                                        progress.dismiss();
                                        displayAlert("No result found !");
                                    }
                                }

                                @Override
                                public void onFailure(Call<TeacherSpecialOfferResponse> call, Throwable t) {
                                    if (!isAdded()) return;
                                    progress.dismiss();
                                    displayAlert("No result found !");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherMessageRead> call, Throwable t) {

                    }
                });
                // enqueue returns immediately, so this dialog opens before the read report or the
                // refetch completes.
                openDialog(list.get(position).getMessagetitle(), list.get(position).getMessagedesc());
            }
        });

        // First load of the list; it is started once each time the view is created.
        Call<TeacherSpecialOfferResponse> call = apiService.getTeacherSpecialOffer("toffer", tid);

        call.enqueue(new Callback<TeacherSpecialOfferResponse>() {
            @Override
            public void onResponse(Call<TeacherSpecialOfferResponse> call, Response<TeacherSpecialOfferResponse> response) {
                if (!isAdded()) return;
                progress.dismiss();
                // Success needs a non-null body with integer status 1. Otherwise an empty adapter
                // replaces the rows and an alert is shown.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    Log.e("list", "" + list.size());
                    if(isShowUnRead){
                        sortUnreadRows();
                    }
                    specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                    listView.setAdapter(specialofferListAdapter);
                } else {
                    list.clear();
                    specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                    listView.setAdapter(specialofferListAdapter);
                    progress.dismiss();
                    displayAlert("No result found !");
                }
            }

            @Override
            public void onFailure(Call<TeacherSpecialOfferResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress.dismiss();
                displayAlert("No result found !");
            }
        });
    }

    /**
     * Sorts the list in place in ascending order of the getIsread values. The sort is stable, so
     * rows with equal flags keep the server's order.
     */
    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<TeacherSpecialOfferResponse.ResultBean>() {
            @Override
            public int compare(TeacherSpecialOfferResponse.ResultBean item1, TeacherSpecialOfferResponse.ResultBean item2) {
                return item1.getIsread().compareTo(item2.getIsread());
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
        TextView infoData=dialog.findViewById(R.id.dialog_info);
        // The message is set as plain text, so unlike the student screen any HTML markup in it is
        // shown literally rather than rendered.
        infoData.setText(information);
        Button ok=dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
