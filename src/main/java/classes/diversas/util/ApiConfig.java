/*
 * Declares the HTTP calls the app makes to the chat server as a Retrofit interface. Each method
 * names a POST path under spicychat/, and Retrofit builds the request from the annotated arguments
 * when the returned Call is executed or enqueued. Multipart methods take a file as a
 * MultipartBody.Part plus text RequestBody parts, while form methods send String fields
 * URL-encoded. Replies typed String are read as raw text by the scalars converter, and
 * ServerResponse replies are parsed as JSON by Gson; both converters are registered in
 * AppConfig.getRetrofit, which also supplies the base address and delivers callbacks on the main
 * thread.
 */
package classes.diversas.util;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiConfig {

    //Endpoint para publicar um status
    @Multipart
    @POST("spicychat/publicar_111.php")
    Call<ServerResponse> Postagem(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part("legenda") RequestBody estado, @Part("tipo") RequestBody tipo,
                                      @Part("id_cadastro") RequestBody id_cadastro);

    //Endpoint para enviar audio do local, menu chat
    @Multipart
    @POST("spicychat/enviar_audio_local_111.php")
    Call<String> enviarAudio(@Part MultipartBody.Part Audio, @Part ("file") RequestBody name, @Part("nome_sala") RequestBody nome_sala, @Part("id_cadastro") RequestBody id_cadastro,
                                     @Part("tipo") RequestBody tipo, @Part("destino") RequestBody destino, @Part("reservado") RequestBody reservado,
                                     @Part("fala_para") RequestBody fala_para, @Part("nome_audio") RequestBody nome_audio, @Part("nick") RequestBody nick,
                                     @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse,
                                     @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas,
                                     @Part("reser") RequestBody reser, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local, @Part("fcm_destino") RequestBody fcm_destino);

    //Endpoint para enviar audio da nova versao do chat,
    @Multipart
    @POST("spicychat/enviar_audio_novas_111.php")
    Call<String> enviarAudio_Novas(@Part MultipartBody.Part Audio, @Part ("file") RequestBody name, @Part("nome_sala") RequestBody nome_sala, @Part("id_cadastro") RequestBody id_cadastro,
                                     @Part("tipo") RequestBody tipo, @Part("destino") RequestBody destino, @Part("reservado") RequestBody reservado,
                                     @Part("fala_para") RequestBody fala_para, @Part("titulo_sala") RequestBody titulo_sala, @Part("nome_audio") RequestBody nome_audio, @Part("nick") RequestBody nick, @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse, @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas,
                                     @Part("reser") RequestBody reser, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local, @Part("fcm_destino") RequestBody fcm_destino);

    //Endpoint para enviar um cadastro
    @Multipart
    @POST("spicychat/cadastro_111.php")
    Call<ServerResponse> enviarCadastro(@Part ("fcm") RequestBody fcm, @Part("nick") RequestBody nick, @Part("senha") RequestBody senha,
                                           @Part("data_nas") RequestBody data_nas, @Part("email") RequestBody email, @Part("sexo") RequestBody sexo,
                                           @Part("interesse") RequestBody interesse, @Part("status") RequestBody status, @Part("fone") RequestBody fone);

    /**
     * Creates a room without a picture. Every argument is a text part, yet the request is still
     * multipart-encoded, so the server reads the same part names as in enviarCriar_Sala_Imagem,
     * which puts the file part and its "file" name part in front. imagem_sim travels as an
     * ordinary text part in both calls, so its value is whatever the caller sets.
     */
    @Multipart
    @POST("spicychat/criar_sala_sem_foto_111.php")
    Call<ServerResponse> enviarCriar_Sala(@Part("nome") RequestBody nome, @Part("descricao") RequestBody descricao, @Part("imagem_sim") RequestBody imagem_sim,
    @Part("id_cadastro") RequestBody id_cadastro);

    /**
     * Sends the same text parts as enviarCriar_Sala, preceded by the picture as an unnamed
     * MultipartBody.Part and a separate text part called file. The two file-related arguments are
     * independent, so nothing here ties the Part's own filename to the text sent as file. Retrofit
     * leaves a null Part out of the request rather than sending an empty one.
     */
    @Multipart
    @POST("spicychat/criar_sala_c_foto_111.php")
    Call<ServerResponse> enviarCriar_Sala_Imagem(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part("nome") RequestBody nome, @Part("descricao") RequestBody descricao, @Part("imagem_sim") RequestBody imagem_sim,
        @Part("id_cadastro") RequestBody id_cadastro);

    /**
     * Edits an existing account identified by id_cadastro, sending a new picture plus the profile
     * text parts. Compared with enviarCadastro, it has no senha or fone part and adds id_cadastro
     * and nome_arquivo, so the two calls are not interchangeable even where their shared part
     * names match. As with the other ServerResponse calls, a reply that is not JSON matching
     * ServerResponse reaches the callback's onFailure instead of onResponse.
     */
    @Multipart
    @POST("spicychat/edit_user_111.php")
    Call<ServerResponse> enviarEdit_Cadastro(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part ("fcm") RequestBody fcm, @Part ("nick") RequestBody nick, @Part ("data_nas") RequestBody data_nas,
                                          @Part ("email") RequestBody email, @Part ("sexo") RequestBody sexo, @Part ("interesse") RequestBody interesse,
                                          @Part ("status") RequestBody status, @Part ("id_cadastro") RequestBody id_cadastro, @Part ("nome_arquivo") RequestBody nome_arquivo);

    //Endpoint para enviar imagem do local, menu chat
    @Multipart
    @POST("spicychat/enviar_imagem_local_111.php")
    Call<String> enviarImagem(@Part MultipartBody.Part Audio, @Part ("file") RequestBody name, @Part("nome_sala") RequestBody nome_sala, @Part("id_cadastro") RequestBody id_cadastro,
                                 @Part("tipo") RequestBody tipo, @Part("mensagem") RequestBody mensagem, @Part("destino") RequestBody destino, @Part("reservado") RequestBody reservado,
                                 @Part("fala_para") RequestBody fala_para, @Part("nick") RequestBody nick,
                                 @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse,
                                 @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas,
                                 @Part("reser") RequestBody reser, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local, @Part("fcm_destino") RequestBody fcm_destino);

    //Endpoint para enviar imagem da nova versao do chat
    @Multipart
    @POST("spicychat/enviar_imagem_novas_111.php")
    Call<String> enviarImagem_Nova(@Part MultipartBody.Part Audio, @Part ("file") RequestBody name, @Part("nome_sala") RequestBody nome_sala, @Part("id_cadastro") RequestBody id_cadastro,
                              @Part("tipo") RequestBody tipo, @Part("mensagem") RequestBody mensagem, @Part("destino") RequestBody destino, @Part("reservado") RequestBody reservado,
                              @Part("fala_para") RequestBody fala_para, @Part("titulo_sala") RequestBody titulo_sala, @Part("nick") RequestBody nick, @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse,
                              @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas,
                              @Part("reser") RequestBody reser, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local, @Part("fcm_destino") RequestBody fcm_destino);

    // Endpoint para enviar mensagem do local, menu chat
    @FormUrlEncoded
    @POST("spicychat/enviar_mensagem_local_111.php")
    Call<String> enviarMensagem(@Field("nome_sala") String nome_sala, @Field("id_cadastro") String id_cadastro, @Field("tipo") String tipo, @Field("mensagem") String mensagem, @Field("destino") String destino,
                             @Field("reservado") String reservado, @Field("fala_para") String fala_para, @Field("nick") String nick, @Field("link_foto") String link_foto, @Field("sexo") String sexo, @Field("interesse") String interesse,
                             @Field("men_status") String men_status, @Field("data_nas") String data_nas, @Field("reser") String reser,
                             @Field("fone") String fone, @Field("id_maior") String id_maior, @Field("fcm_local") String fcm_local, @Field("fcm_destino") String fcm_destino);

    // Endpoint para enviar mensagem da nova versao do chat
    @FormUrlEncoded
    @POST("spicychat/enviar_mensagem_novas_111.php")
    Call<String> enviarMensagem_Nova(@Field("nome_sala") String nome_sala, @Field("id_cadastro") String id_cadastro, @Field("tipo") String tipo, @Field("mensagem") String mensagem, @Field("destino") String destino,
                                 @Field("reservado") String reservado, @Field("fala_para") String fala_para, @Field("titulo_sala") String titulo_sala, @Field("nick") String nick, @Field("link_foto") String link_foto, @Field("sexo") String sexo, @Field("interesse") String interesse,
                                 @Field("men_status") String men_status, @Field("data_nas") String data_nas, @Field("reser") String reser,
                                 @Field("fone") String fone, @Field("id_maior") String id_maior, @Field("fcm_local") String fcm_local, @Field("fcm_destino") String fcm_destino);

    //Endpoint para enviar audio da mensagem reservada
    @Multipart
    @POST("spicychat/enviar_reservado_audio_111.php")
    Call<String> enviarReservado_Audio(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part("id_cadastro") RequestBody id_cadastro, @Part("id_destino") RequestBody id_destino,
                                      @Part("nome_audio") RequestBody nome_audio, @Part("nick") RequestBody nick,
                                      @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo,
                                      @Part("interesse") RequestBody interesse, @Part("men_status") RequestBody men_status,
                                      @Part("data_nas") RequestBody data_nas, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local, @Part("fcm_destino") RequestBody fcm_destino);

    //Endpoint para enviar fone da mensagem reservada
    @FormUrlEncoded
    @POST("spicychat/enviar_reservado_fone_111.php")
    Call<String> enviarReservado_Fone(@Field("id_cadastro") String id_cadastro, @Field("mensagem") String mensagem, @Field("id_destino") String id_destino, @Field("nick") String nick, @Field("link_foto") String link_foto, @Field("sexo") String sexo, @Field("interesse") String interesse,
                              @Field("men_status") String men_status, @Field("data_nas") String data_nas, @Field("fone") String fone, @Field("tipo") String tipo, @Field("id_maior") String id_maior, @Field("fcm_local") String fcm_local, @Field("fcm_destino") String fcm_destino);


    //Endpoint para enviar imagem da mensagem reservada
    @Multipart
    @POST("spicychat/enviar_reservado_imagem_111.php")
    Call<String> enviarReservado_Imagem(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part("id_cadastro") RequestBody id_cadastro, @Part("mensagem") RequestBody mensagem,
                                       @Part("id_destino") RequestBody id_destino, @Part("nick") RequestBody nick,
                                       @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo,
                                       @Part("interesse") RequestBody interesse, @Part("men_status") RequestBody men_status,
                                       @Part("data_nas") RequestBody data_nas, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local, @Part("fcm_destino") RequestBody fcm_destino);

    //Endpoint para enviar mensagem da mensagem reservada
    @FormUrlEncoded
    @POST("spicychat/enviar_reservado_normal_111.php")
    Call<String> enviarReservado_Normal(@Field("id_cadastro") String id_cadastro, @Field("mensagem") String mensagem, @Field("id_destino") String id_destino, @Field("nick") String nick, @Field("link_foto") String link_foto, @Field("sexo") String sexo, @Field("interesse") String interesse,
                  @Field("men_status") String men_status, @Field("data_nas") String data_nas, @Field("fone") String fone, @Field("tipo") String tipo, @Field("id_maior") String id_maior, @Field("fcm_local") String fcm_local, @Field("fcm_destino") String fcm_destino);

    //Endpoint para enviar video e imagem do video da mensagem reservada
    @Multipart
    @POST("spicychat/enviar_reservado_video_111.php")
    Call<String> enviarReservado_Video(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part MultipartBody.Part Image_Img, @Part ("file_img") RequestBody name_img, @Part("id_cadastro") RequestBody id_cadastro,
        @Part("mensagem") RequestBody mensagem, @Part("destino") RequestBody destino, @Part("nome_video") RequestBody nome_video, @Part("nick") RequestBody nick, @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse,
        @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas, @Part("id_maior") RequestBody id_maior,
        @Part("fcm_local") RequestBody fcm_local,@Part("fcm_destino") RequestBody fcm_destino);


    //Endpoint para enviar video do local, menu chat
    @Multipart
    @POST("spicychat/enviar_video_local_111.php")
    Call<String> enviarVideo(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part MultipartBody.Part Image_Img, @Part ("file_img") RequestBody name_img, @Part("nome_sala") RequestBody nome_sala, @Part("id_cadastro") RequestBody id_cadastro,
        @Part("tipo") RequestBody tipo, @Part("mensagem") RequestBody mensagem, @Part("destino") RequestBody destino, @Part("reservado") RequestBody reservado, @Part("fala_para") RequestBody fala_para,
                              @Part("nome_video") RequestBody nome_video, @Part("nick") RequestBody nick, @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse,
                              @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas,
                              @Part("reser") RequestBody reser, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local,@Part("fcm_destino") RequestBody fcm_destino);

    //Endpoint para enviar video da nova versao do chat
    @Multipart
    @POST("spicychat/enviar_video_novas_111.php")
    Call<String> enviarVideo_Nova(@Part MultipartBody.Part Image, @Part ("file") RequestBody name, @Part MultipartBody.Part Image_Img, @Part ("file_img") RequestBody name_img, @Part("nome_sala") RequestBody nome_sala, @Part("id_cadastro") RequestBody id_cadastro,
        @Part("tipo") RequestBody tipo, @Part("mensagem") RequestBody mensagem, @Part("destino") RequestBody destino, @Part("reservado") RequestBody reservado, @Part("fala_para") RequestBody fala_para,
                                   @Part("titulo_sala") RequestBody titulo_sala,
                                   @Part("nome_video") RequestBody nome_video, @Part("nick") RequestBody nick, @Part("link_foto") RequestBody link_foto, @Part("sexo") RequestBody sexo, @Part("interesse") RequestBody interesse,
                                   @Part("men_status") RequestBody men_status, @Part("data_nas") RequestBody data_nas,
                                   @Part("reser") RequestBody reser, @Part("id_maior") RequestBody id_maior, @Part("fcm_local") RequestBody fcm_local,@Part("fcm_destino") RequestBody fcm_destino);


    //Endpoint para enviar imagem no proprio chat
    @Multipart
    @POST("spicychat/enviar_chat_imagem.php")
    Call<ServerResponse> uploadMulFile(@Part MultipartBody.Part file1, @Part MultipartBody.Part file2);

    // Endpoint para download
    @Streaming
    @GET
    Call<ResponseBody> downloadFiles(@Url String url);

}
