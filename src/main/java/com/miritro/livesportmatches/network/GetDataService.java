/*
 * Declares three Retrofit GET calls on paths relative to the base URL, each sending the same two
 * fixed headers and expecting a JSON array mapped into a List of a model type. Each method returns
 * an unexecuted Call.
 */
package com.miritro.livesportmatches.network;

import com.miritro.livesportmatches.model.Details;
import com.miritro.livesportmatches.model.Message;
import com.miritro.livesportmatches.model.Tabs;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GetDataService {

    /**
     * Both ints become query parameters, so getDetails(20, 10) requests
     * apps/v2/details?offset=20&itemCount=10.
     */
    @GET("apps/v2/details")
    @Headers({
            "App-Version: 1.13",
            "Data-Agent: com.miritro.livesportmatches"
    })
    Call<List<Details>> getDetails(@Query("offset") int offset, @Query("itemCount") int itemCount);

    @GET("apps/v2/tabs")
    @Headers({
            "App-Version: 1.13",
            "Data-Agent: com.miritro.livesportmatches"
    })
    Call<List<Tabs>> getTabs();

    @GET("apps/v2/messages")
    @Headers({
            "App-Version: 1.13",
            "Data-Agent: com.miritro.livesportmatches"
    })
    Call<List<Message>> getMessages();

}
