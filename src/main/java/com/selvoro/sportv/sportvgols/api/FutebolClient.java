/*
 * Retrofit client for the match backend. Each public method passes its arguments straight to the
 * matching FutebolApi call, which Retrofit turns into an HTTP request; the JSON answer is parsed
 * with the Gson from GsonBuilderUtils and handed to the callback. There are two lazily built
 * singletons, one per base URL resource, both made under the class lock. Calls return at once, and
 * the result or the failure arrives later through the Callback.
 */
package com.selvoro.sportv.sportvgols.api;

import android.content.Context;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.Campeonato;
import com.selvoro.sportv.sportvgols.model.Equipe;
import com.selvoro.sportv.sportvgols.model.NotificationRegister;
import com.selvoro.sportv.sportvgols.model.Operadora;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Produto;
import com.selvoro.sportv.sportvgols.model.PushTopicSubscriptionResponse;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.model.VideoItem;
import com.selvoro.sportv.sportvgols.util.GsonBuilderUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Cliente do backend. A instância comum usa R.string.api_base_url (campeonatos, partidas, vídeos,
 * equipes e inscrições de push); a instância de produto, getInstance(context, true), usa
 * R.string.api_produto_base_url (produto e operadoras).
 */
public class FutebolClient {

    /**
     * Retrofit builds the implementation at runtime; a void method with a trailing Callback runs
     * asynchronously.
     */
    interface FutebolApi {

        @GET("/campeonatos")
        void getCampeonatos(Callback<Result<Campeonato>> callback);

        /**
         * The campeonatos query carries the filter string as given; Retrofit leaves a null query
         * value out of the URL, so null asks for every championship.
         */
        @GET("/partidas")
        void getPartidas(@Query("campeonatos") String filtro, Callback<Result<PartidaItem>> callback);

        /**
         * The int page can never be null, so it is always part of the query string, e.g.
         * ?campeonatos=3,7&page=2.
         */
        @GET("/partidas/ultimas")
        void getPartidasUltimas(@Query("campeonatos") String filtro, @Query("page") int page, Callback<Result<PartidaItem>> callback);

        @GET("/partidas/proximas")
        void getPartidasProximas(@Query("campeonatos") String filtro, @Query("page") int page, Callback<Result<PartidaItem>> callback);

        /**
         * The id fills the {id} segment, e.g. id 42 requests /partidas/42.
         */
        @GET("/partidas/{id}")
        void getPartida(@Path("id") long id, Callback<PartidaItem> callback);

        @GET("/partidas/{id}/videos")
        void getVideos(@Path("id") long partidaId, @Query("page") int page, Callback<Result<VideoItem>> callback);

        @GET("/equipes")
        void getEquipes(Callback<Result<Equipe>> callback);

        /**
         * Although named like a getter, this is a POST: the list is serialized as the JSON body
         * while token and app_id go in the query string.
         */
        @POST("/push/subscriptions")
        void getSubscriptionEvent(@Body List<NotificationRegister> registros, @Query("token") String token, @Query("app_id") String appId, Callback<List<PushTopicSubscriptionResponse>> callback);

        @GET("/produto")
        void getProduto(Callback<Produto> callback);

        @GET("/operadoras")
        void getOperadora(Callback<List<Operadora>> callback);
    }

    /**
     * Client on R.string.api_base_url, null until the first non-product getInstance call.
     */
    private static FutebolClient instance;

    /**
     * Client on R.string.api_produto_base_url, kept apart so the two base URLs never share one
     * adapter.
     */
    private static FutebolClient instanceProduto;

    private final FutebolApi api;

    /**
     * Private, so instances come only from getInstance; each builds its own adapter, OkHttp client
     * and converter.
     */
    private FutebolClient(String baseUrl) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(GsonBuilderUtils.gsonFor()))
                .build();
        api = restAdapter.create(FutebolApi.class);
    }

    /**
     * Shortcut for the common backend, the same as passing false.
     */
    public static FutebolClient getInstance(Context context) {
        return getInstance(context, false);
    }

    /**
     * @param produto true para a API de produto (produto e operadoras)
     */
    public static synchronized FutebolClient getInstance(Context context, boolean produto) {
        // The method is synchronized on the class, so two threads calling at once cannot both see
        // null and build two clients.
        if (produto) {
            if (instanceProduto == null) {
                // The context is read only here, for the URL resource; once a client exists, later
                // calls ignore the context they pass.
                instanceProduto = new FutebolClient(context.getString(R.string.api_produto_base_url));
            }
            return instanceProduto;
        }
        if (instance == null) {
            instance = new FutebolClient(context.getString(R.string.api_base_url));
        }
        return instance;
    }

    public void getCampeonatos(Callback<Result<Campeonato>> callback) {
        api.getCampeonatos(callback);
    }

    /**
     * Partidas em andamento dos campeonatos do filtro ("3,7"); null pede todos.
     */
    public void getPartidas(String filtro, Callback<Result<PartidaItem>> callback) {
        api.getPartidas(filtro, callback);
    }

    public void getPartidasUltimas(String filtro, int page, Callback<Result<PartidaItem>> callback) {
        api.getPartidasUltimas(filtro, page, callback);
    }

    public void getPartidasProximas(String filtro, int page, Callback<Result<PartidaItem>> callback) {
        api.getPartidasProximas(filtro, page, callback);
    }

    public void getPartida(long id, Callback<PartidaItem> callback) {
        api.getPartida(id, callback);
    }

    public void getVideos(long partidaId, int page, Callback<Result<VideoItem>> callback) {
        api.getVideos(partidaId, page, callback);
    }

    public void getEquipes(Callback<Result<Equipe>> callback) {
        api.getEquipes(callback);
    }

    public void getSubscriptionEvent(List<NotificationRegister> registros, String token, String appId, Callback<List<PushTopicSubscriptionResponse>> callback) {
        api.getSubscriptionEvent(registros, token, appId, callback);
    }

    public void getProduto(Callback<Produto> callback) {
        api.getProduto(callback);
    }

    public void getOperadora(Callback<List<Operadora>> callback) {
        api.getOperadora(callback);
    }
}
