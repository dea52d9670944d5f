/*
 * Shows a paged, filterable list of match rows fetched over Retrofit, and runs interstitial ads
 * and server-sent notices around it. onCreateView loads the first page and wires up the search
 * box, tab bar, refresh button and ad listener. Every load ends in generateDataList, which swaps
 * in a fresh MyAdapter and attaches new scroll and click listeners. originalListObjects holds
 * every row loaded so far and listObjects the rows on screen, so searches and tabs filter the
 * first while click positions index the second. Scrolling near the end calls LoadMore for the next
 * page, while retry and onResume reload every loaded page from offset zero; each of these loads
 * also fetches the tab labels and, eight seconds later, a message to show.
 */
package com.miritro.livesportmatches.ui.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.miritro.livesportmatches.R;
import com.miritro.livesportmatches.VideoPlayer;
import com.miritro.livesportmatches.model.Details;
import com.miritro.livesportmatches.model.Message;
import com.miritro.livesportmatches.model.Tabs;
import com.miritro.livesportmatches.network.GetDataService;
import com.miritro.livesportmatches.network.RetrofitClientInstance;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    ProgressDialog progressDialog;
    AlertDialog.Builder builder;
    GetDataService service;
    View root;
    private MyAdapter adapter;
    /**
     * originalListObjects is the unfiltered set of rows fetched so far. listObjects is whatever
     * generateDataList last put on screen, and the click listener reads it by position, so it must
     * be the same list the adapter holds.
     */
    List<Details> listObjects, originalListObjects;
    ListView listView;
    TabLayout tabLayout;
    private InterstitialAd mInterstitialAd;
    /**
     * active is true between onResume and onPause and decides whether a failed ad load schedules
     * its 20 second retry. flag_loading blocks further page loads while one is in flight, or after
     * the server returned no more rows.
     */
    boolean active = false, flag_loading = false;
    /**
     * itemCount is the page size and page the last page requested. With page 2, rows 20 to 29 were
     * the last asked for, and a reload asks for 30 rows from offset zero.
     */
    int itemCount = 10, page = 0;
    /**
     * onInterval records that the repeating ad timer is already posted. adOnRequest is true while
     * an ad load is outstanding, which is how reloadInterstitial avoids starting a second one.
     */
    boolean onInterval = false,adOnRequest = false;
    /** Runs the 30 second ad timer; onDestroy removes its callbacks. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the screen, starts the first page load and sets up ads. The progress dialog cannot be
     * cancelled, so it stays up until the first response or failure arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        root = inflater.inflate(R.layout.fragment_home, container, false);
        homeViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });

        progressDialog = new ProgressDialog(getContext());
        builder = new AlertDialog.Builder(root.getContext());
        progressDialog.setMessage("Loading Matches....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Create an object for the interface class
        service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        //Call the method with parameter in the interface to get the match data
        Call<List<Details>> call = service.getDetails(page * itemCount, itemCount);

        // page is still 0 here, so the request asks for offset 0 and 10 rows. Retrofit runs the
        // callback asynchronously, after the rest of this method has set up the views.
        call.enqueue(new Callback<List<Details>>() {
            @Override
            public void onResponse(Call<List<Details>> call, Response<List<Details>> response) {
                progressDialog.dismiss();
                // A non-success status gives a null body. originalListObjects then stays null,
                // which the search and tab filters treat as an empty list, and generateDataList
                // shows no rows.
                originalListObjects = response.body(); // Got data from api
                generateDataList(response.body());
            }

            @Override
            public void onFailure(Call<List<Details>> call, Throwable t) {
                // Once the screen is closed there is nothing left to tell.
                if (!isAdded()) {
                    return;
                }
                progressDialog.hide();
                errorDialog();
                Toast.makeText(getContext(), "Unable to Connect to Server", Toast.LENGTH_LONG).show();
                Log.getStackTraceString(t);
            }
        });

        final EditText searchInput = root.findViewById(R.id.searchInput);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fewer than three characters restores the whole list. For example "ab" shows
                // every loaded row, while "abc" filters.
                if (s != null && s.length() > 2) {

                    // Both the typed text and the row fields are uppercased, so "cup" matches a
                    // league named "World Cup".
                    String text = s.toString().toUpperCase();
                    // Filters the whole list, so a shorter text widens the result again; no list
                    // loaded yet filters nothing.
                    List<Details> temp = originalListObjects != null ? originalListObjects : Collections.<Details>emptyList();
                    List<Details> filter = new ArrayList<>();

                    // Add matching items to the list
                    for (int i = 0; i < temp.size(); i++) {
                        Details temp_item = temp.get(i);
                        // A row matches when the text appears in its league or in either team
                        // name. A search always starts from the full list, so it drops any tab
                        // filter in effect, and a tab choice likewise drops the search.
                        if (temp_item.getLeague().toUpperCase().contains(text) ||
                                temp_item.getTeamOne().toUpperCase().contains(text) ||
                                temp_item.getTeamTwo().toUpperCase().contains(text)
                        ) {
                            filter.add(temp_item);
                        }
                    }

                    // Update Data list
                    generateDataList(filter);

                } else {
                    // Update Data list
                    generateDataList(originalListObjects);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView = root.findViewById(R.id.listView);
        tabLayout = root.findViewById(R.id.tabItem);
        // These four labels stay only until getTabs gets a non-empty list back, which setTabs puts
        // in their place.
        tabLayout.addTab(tabLayout.newTab().setText("ALL"));
        tabLayout.addTab(tabLayout.newTab().setText("LIVE"));
        tabLayout.addTab(tabLayout.newTab().setText("UPCOMING"));
        tabLayout.addTab(tabLayout.newTab().setText("Done"));
        getTabs();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The label text is the filter key, and any label containing "ALL" shows the whole
                // list.
                String tabText = (String) tab.getText();

                // Check tab text
                if (!tabText.contains("ALL")) {
                    // Filter item based on selected tab; no list loaded yet filters nothing
                    List<Details> temp = originalListObjects != null ? originalListObjects : Collections.<Details>emptyList();
                    List<Details> filter = new ArrayList<>();

                    // Add matching items to the list
                    for (int i = 0; i < temp.size(); i++) {
                        Details temp_item = temp.get(i);
                        // Matching ignores case and looks at the top-left info, league, center
                        // info and type. For example, a "LIVE" tab keeps rows whose status text
                        // contains "live". Only type is checked for null before use.
                        if (temp_item.getLeftTopInfo().toLowerCase().contains(tabText.toLowerCase()) ||
                                temp_item.getLeague().toLowerCase().contains(tabText.toLowerCase()) ||
                                temp_item.getCenterInfo().toLowerCase().contains(tabText.toLowerCase()) ||
                                (temp_item.getType() != null && temp_item.getType().toLowerCase().contains(tabText.toLowerCase()))) {
                            filter.add(temp_item);
                        }
                    }

                    // Update Data list
                    generateDataList(filter);

                } else {
                    // Update list item
                    generateDataList(originalListObjects);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Refresh goes through retry, so it reloads every page loaded so far rather than only the
        // first.
        ImageButton refresh = root.findViewById(R.id.refreshBtn);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });

        /* Google Admob Configuration */
        MobileAds.initialize(root.getContext(), new OnInitializationCompleteListener() {
            // The first ad load waits for SDK initialization. Because reloadInterstitial sets
            // adOnRequest, a timer tick that arrives before the ad has finished loading does not
            // start a second load.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // load ad
                reloadInterstitial();
            }
        });

        // interstitial INIT
        mInterstitialAd = new InterstitialAd(root.getContext());
        // The ad unit id comes from a string resource rather than from code.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_home_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Until an item click replaces it, this listener shows every ad the moment it
                // loads, including ads requested by the 30 second timer. Clearing adOnRequest lets
                // the next tick ask for another one.
                mInterstitialAd.show();
                adOnRequest = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {

                // retry if fail to load ads after 20s; while paused the 30 second timer asks again
                adOnRequest = false;
                if(active){
                    // Only the state at the moment of failure is checked, so the retry still fires
                    // if the fragment pauses during the 20 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reloadInterstitial();
                        }
                    }, 20 * 1000);
                }
            }
        });

        // onResume calls this again; onInterval keeps that from starting a second timer.
        setInterval();
        return root;
    }

    /**
     * Reloads from offset 0 as many rows as all pages so far cover. With page 2 and itemCount 10
     * it asks for 30 rows, so originalListObjects is replaced rather than appended to. Called from
     * onResume, the refresh button and the error dialog's retry button.
     */
    public void retry() {
        progressDialog.show();
        Call<List<Details>> newCall = service.getDetails(0, (page * itemCount) + itemCount);
        newCall.enqueue(new Callback<List<Details>>() {
            @Override
            public void onResponse(Call<List<Details>> call, Response<List<Details>> response) {
                progressDialog.dismiss();
                originalListObjects = response.body(); // Got data from api
                generateDataList(response.body());
            }

            @Override
            public void onFailure(Call<List<Details>> call, Throwable t) {
                // Once the screen is closed there is nothing left to tell.
                if (!isAdded()) {
                    return;
                }
                progressDialog.hide();
                errorDialog();
                Toast.makeText(getContext(), "Unable to Connect to Server", Toast.LENGTH_LONG).show();
                Log.getStackTraceString(t);
            }
        });

        getTabs();
    }

    /**
     * Advances page before building the request, so from page 0 the first call asks for offset 10
     * and count 10. The new rows are appended to originalListObjects, and the whole unfiltered
     * list is then redrawn.
     */
    public void LoadMore() {
        page++;
        progressDialog.show();
        Call<List<Details>> newCall = service.getDetails(page * itemCount, itemCount);
        newCall.enqueue(new Callback<List<Details>>() {
            @Override
            public void onResponse(Call<List<Details>> call, Response<List<Details>> response) {
                progressDialog.dismiss();
                // An error status has no body and adds no rows.
                if (response.body() != null) {
                    originalListObjects.addAll(response.body()); // Got data from api
                }
                int first = listView.getFirstVisiblePosition();
                generateDataList(originalListObjects);
                // Keeps the rows in view instead of jumping back to the top.
                listView.setSelection(first);
                // An empty page or an error status is the end of the list, and loading more stops
                // there.
                flag_loading = response.body() == null || response.body().isEmpty();
            }

            @Override
            public void onFailure(Call<List<Details>> call, Throwable t) {
                // Once the screen is closed there is nothing left to tell.
                if (!isAdded()) {
                    return;
                }
                progressDialog.hide();
                // Clearing flag_loading lets the next scroll near the end call LoadMore again.
                flag_loading = false;
                errorDialog();
                Toast.makeText(getContext(), "Unable to Connect to Server", Toast.LENGTH_LONG).show();
                Log.getStackTraceString(t);
            }
        });
        // Every page load also refreshes the tab labels and schedules another message check.
        getTabs();
    }

    /**
     * Asks for the tab labels, and on a new Handler schedules getMessage eight seconds later
     * whether or not the tab call succeeds. Each call schedules its own check.
     */
    public void getTabs() {
        Call<List<Tabs>> tabCall = service.getTabs();
        tabCall.enqueue(new Callback<List<Tabs>>() {
            @Override
            public void onResponse(Call<List<Tabs>> call, Response<List<Tabs>> response) {
                setTabs(response.body());
            }

            @Override
            public void onFailure(Call<List<Tabs>> call, Throwable t) {

                Log.getStackTraceString(t);
            }
        });
        // add some delay and call Message
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessage();
            }
        }, 8 * 1000);

    }

    public void setTabs(List<Tabs> tabs) {
        // A null body from an error status, or an empty list, leaves the current tabs as they are.
        if (tabs != null && tabs.size() > 0) {
            // Clearing first makes the server's labels replace the defaults, in the order the
            // server gave them; the selection listener then filters by these new labels.
            tabLayout.removeAllTabs();
            for (int index = 0; index < tabs.size(); index++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabs.get(index).getText()));
            }
        }
    }

    public void getMessage() {
        Call<List<Message>> msgCall = service.getMessages();
        msgCall.enqueue(new Callback<List<Message>>() {
            @Override
            public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                // A check answered after the screen closed shows nothing.
                if (isAdded()) {
                    processMessages(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Message>> call, Throwable t) {

                Log.getStackTraceString(t);
            }
        });
    }

    /**
     * Shows the first message aimed at this install. An empty appId or appVersion matches every
     * install; otherwise the resource string only has to occur inside the field, so a field
     * holding several ids side by side matches each of them.
     */
    public void processMessages(List<Message> msgs) {

        if (msgs != null && msgs.size() > 0) {
            for (int i = 0; i < msgs.size(); i++) {
                Message temp_msg = msgs.get(i);
                if (temp_msg.getAppId().isEmpty() || temp_msg.getAppId().contains(getResources().getString(R.string.app_id))) {
                    if (temp_msg.getAppVersion().isEmpty() || temp_msg.getAppVersion().contains(getResources().getString(R.string.app_version))) {
                        showMessage(temp_msg);
                        // Show only one Message at a time;
                        break;
                    }
                }
            }
        }
    }

    /**
     * The dialog can only be closed with one of its two buttons. The positive button also opens
     * positiveBtnLink, in whatever app handles that URI, when the link is not empty.
     */
    public void showMessage(final Message msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(root.getContext());
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View alertLayout = inflater.inflate(R.layout.custom_alert_dialog, null);
        ImageView dialogImage = alertLayout.findViewById(R.id.dialog_imageview);
        alertDialog.setTitle(msg.getTitle())
                .setCancelable(false)
                .setMessage(msg.getMessage())
                .setPositiveButton(msg.getPositiveBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (!msg.getPositiveBtnLink().isEmpty()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getPositiveBtnLink()));
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(msg.getNegativeBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        // The image layout is added only when imgUrl is not empty; otherwise the dialog shows just
        // the title and message. Picasso fills the image view asynchronously, and the bgColor
        // string goes through Color.parseColor, which accepts forms such as "#RRGGBB".
        if (!msg.getImgUrl().isEmpty()) {
            Picasso.with(getContext()).load(msg.getImgUrl()).into(dialogImage);
            alertDialog.setView(alertLayout);
            dialogImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialogImage.setBackgroundColor(Color.parseColor(msg.getBgColor()));
        }
        alertDialog.show();

    }

    /**
     * Reuses the single builder made in onCreateView. The dialog cannot be cancelled, so Retry,
     * which reloads through retry, is its only button.
     */
    public void errorDialog() {
        if (builder != null) {
            builder.setTitle(getResources().getString(R.string.msg_oops))
                    .setCancelable(false)
                    .setMessage(getResources().getString(R.string.msg_no_server))
                    .setPositiveButton(getResources().getString(R.string.option_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            retry();
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Runs after onCreateView as well, so every showing, the first included, reloads through
     * retry. Setting active turns on the 20 second ad retry, and setInterval starts the ad timer
     * if it is not already running.
     */
    @Override
    public void onResume() {
        super.onResume();
        retry();
        active = true;
        setInterval();
    }

    @Override
    public void onPause() {
        // Clearing active stops a failed ad load from scheduling its 20 second retry. The 30
        // second timer keeps running until onDestroy removes it.
        active = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad timer ends with the fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*
     *  Interstitial ads Config
     */

    private void setInterval() {
        // The tick reposts itself every 30 seconds, asking for an ad whenever none is being
        // loaded; onInterval stays set while it runs.
        if (onInterval == false) {
            onInterval = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adOnRequest == false) {
                        reloadInterstitial();
                    }
                    // Reposting this same Runnable is what makes the tick repeat.
                    handler.postDelayed(this, 30 * 1000); // 30 seconds
                }
            }, 30 * 1000); // 30 Seconds
        }
    }

    /**
     * Shows an ad if one is ready, then asks for the next. If no ad is ready and a load is already
     * outstanding, nothing happens.
     */
    public void displayInterstitial() {
        // show interstitial ads
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            adOnRequest = false;
        }
        reloadInterstitial();
    }

    /**
     * adOnRequest is set when a load starts and cleared when an ad is shown or a load fails, so at
     * most one load is in flight.
     */
    public void reloadInterstitial() {
        // Load another ad
        if (adOnRequest == false) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            adOnRequest = true;
        }
    }

    /*
     *   Generate ListView
     */
    private void generateDataList(List<Details> dataList) {
        // A null list, from an error status or from nothing loaded yet, is shown as an empty list
        // rather than handed to the adapter.
        if (dataList == null) {
            dataList = Collections.emptyList();
        }
        listObjects = dataList;

        // Setting a new adapter moves the list back to the top, which is why LoadMore restores the
        // first visible row afterwards.
        adapter = new MyAdapter(root.getContext(), dataList);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //Do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more item
                if (firstVisibleItem + visibleItemCount + 6 >= totalItemCount && totalItemCount != 0) {
                    if (flag_loading == false) {
                        // Set before LoadMore so the burst of scroll events that follows does not
                        // start more loads; LoadMore clears it once a page of rows arrives or the
                        // request fails.
                        flag_loading = true;
                        LoadMore();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When an ad is ready, the item opens only after the ad closes. This listener
                // replaces the one set in onCreateView, so later loads are not shown automatically;
                // a failed load clears adOnRequest, so the 30 second timer asks again.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    adOnRequest = false;
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            adOnRequest = false;
                        }

                        @Override
                        public void onAdClosed() {
                            reloadInterstitial();
                            // process items
                            if (!listObjects.get(position).getStreamLink().isEmpty()) {
                                if (listObjects.get(position).getType() != null && listObjects.get(position).getType().equals("blog")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listObjects.get(position).getStreamLink()));
                                    startActivity(intent);
                                } else {
                                    // VideoPlayer receives the stream link and its request headers
                                    // under the keys "url", "agent", "referer" and "origin".
                                    Intent intent = new Intent(root.getContext(), VideoPlayer.class);
                                    intent.putExtra("url", listObjects.get(position).getStreamLink());
                                    intent.putExtra("agent", listObjects.get(position).getAgent());
                                    intent.putExtra("referer", listObjects.get(position).getReferer());
                                    intent.putExtra("origin", listObjects.get(position).getOrigin());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    // Process items
                    if (!listObjects.get(position).getStreamLink().isEmpty()) {
                        if (listObjects.get(position).getType() != null && listObjects.get(position).getType().equals("blog")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listObjects.get(position).getStreamLink()));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(root.getContext(), VideoPlayer.class);
                            intent.putExtra("url", listObjects.get(position).getStreamLink());
                            intent.putExtra("agent", listObjects.get(position).getAgent());
                            intent.putExtra("referer", listObjects.get(position).getReferer());
                            intent.putExtra("origin", listObjects.get(position).getOrigin());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

}
