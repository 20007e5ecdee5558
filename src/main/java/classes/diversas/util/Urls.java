/*
 * Holds, as public static final strings, the address of every server script the app calls, each
 * built by joining BASE_URL, the app segment and a script path. Because every initializer is a
 * constant expression, the compiler folds each one into a single literal and inlines it into any
 * class that reads it, so an edited value takes effect only in classes recompiled against it.
 * Fields are grouped by feature: start pages and paging per chat category, private chat, blocking,
 * accounts, rooms, posts, profiles, reports, favorites, pokes, contacts, galleries, presence and
 * call settings. The class holds no other state and no methods.
 */
package classes.diversas.util;

/**
 * Fields are only read; with no constructor declared, Java supplies a public no-argument one,
 * which creates an object holding no state of its own.
 */
public class Urls {

	/**
	 * Path segment placed between BASE_URL and each script name; it carries no slashes because
	 * BASE_URL ends with one and every script path begins with one.
	 */
	public final static String app = "spicychat";
	/**
	 * Must end with a slash and stay declared above every other field: Java rejects a simple-name
	 * forward reference in a static field initializer, and the joins below add no separator of
	 * their own. For example url_login becomes BASE_URL, then the app segment, then
	 * /logar_111.php, with exactly one slash between each part.
	 */
	public final static String BASE_URL = "https://chat.example/";

	/**
	 * Every script path ends in the same _111.php suffix, and nothing builds it from a shared
	 * value, so changing that suffix means editing each constant in this class.
	 */
	public final static String url_retorno_versao = BASE_URL+app+"/verificar_versao_111.php";
	
	/**
	 * These call and entry scripts keep a url_ prefix inside the script name itself, unlike most
	 * paths below, so search by the path string rather than assuming it mirrors the field name.
	 */
	public final static String url_chamada_voz = BASE_URL+app+"/url_ligacao_voz_111.php";
	public final static String url_chamada_video = BASE_URL+app+"/url_ligacao_video_111.php";
	public final static String url_entrou = BASE_URL+app+"/url_entrou_111.php";	
	

	public final static String url_chamada_perdida = BASE_URL+app+"/url_chamada_perdida_111.php";	
	/**
	 * Start-page scripts, one per chat category; each category below has a matching pair of paging
	 * scripts, one for newer and one for older conversations.
	 */
	public final static String url_inicio_normal = BASE_URL+app+"/url_inicio_normal_111.php";
	public final static String url_inicio_homem = BASE_URL+app+"/url_inicio_homem_111.php";
	public final static String url_inicio_mulher = BASE_URL+app+"/url_inicio_mulher_111.php";
	public final static String url_inicio_texto = BASE_URL+app+"/url_inicio_texto_111.php";
	public final static String url_inicio_img = BASE_URL+app+"/url_inicio_img_111.php";
	public final static String url_inicio_video = BASE_URL+app+"/url_inicio_video_111.php";
	


	
	/**
	 * The normal category's paging pair lacks the url_ prefix; it differs from
	 * url_retorno_mais_coversas and url_retorno_coversas_antigas only by that prefix, yet those
	 * point to the private-chat scripts, so swapping them fetches the wrong list without any
	 * error.
	 */
	public final static String retorno_mais_coversas = BASE_URL+app+"/buscar_novas_normal_111.php";
	public final static String retorno_coversas_antigas = BASE_URL+app+"/buscar_antigas_normal_111.php";
	
	
	/**
	 * Each category pair follows one pattern: buscar_novas_<category> for newer items and
	 * buscar_antigas_<category> for older ones, with category homem, mulher, texto, img or video.
	 */
	public final static String url_retorno_mais_coversas_homem = BASE_URL+app+"/buscar_novas_homem_111.php";
	public final static String url_retorno_coversas_antigas_homem = BASE_URL+app+"/buscar_antigas_homem_111.php";
	
	public final static String url_retorno_mais_coversas_mulher = BASE_URL+app+"/buscar_novas_mulher_111.php";
	public final static String url_retorno_coversas_antigas_mulher = BASE_URL+app+"/buscar_antigas_mulher_111.php";
	
	public final static String url_retorno_mais_coversas_texto = BASE_URL+app+"/buscar_novas_texto_111.php";
	public final static String url_retorno_coversas_antigas_texto = BASE_URL+app+"/buscar_antigas_texto_111.php";
	
	public final static String url_retorno_mais_coversas_img = BASE_URL+app+"/buscar_novas_img_111.php";
	public final static String url_retorno_coversas_antigas_img = BASE_URL+app+"/buscar_antigas_img_111.php";
	

	
	public final static String url_retorno_mais_coversas_video = BASE_URL+app+"/buscar_novas_video_111.php";
	public final static String url_retorno_coversas_antigas_video = BASE_URL+app+"/buscar_antigas_video_111.php";
	
	

	/**
	 * Private-chat group: one start script plus its own newer and older paging scripts, whose
	 * paths put reservado before novas or antigas instead of after.
	 */
	public final static String url_retorno_coversas = BASE_URL+app+"/inicio_chat_reservado_111.php";	
	public final static String url_retorno_mais_coversas = BASE_URL+app+"/buscar_reservado_novas_111.php";	
	public final static String url_retorno_coversas_antigas = BASE_URL+app+"/buscar_reservado_antigas_111.php";	
	

	
	/**
	 * Same script path as url_excluir_chat_reservado further down, so both fields reach one
	 * endpoint, and editing one path leaves the other unchanged.
	 */
	public final static String url_excluir_mensagem_reservada = BASE_URL+app+"/excluir_reservado_111.php";	
	public final static String url_bloquear_reservado = BASE_URL+app+"/bloquear_reservado_111.php";					
	/**
	 * Its path keeps the retorno_ prefix, while url_retorno_bloqueados_reservado below maps to
	 * bloqueados_reservado_111.php without it.
	 */
	public final static String url_retorno_id_bloqueados_reservado = BASE_URL+app+"/retorno_id_bloqueados_reservado_111.php";
															
	public final static String url_desbloquear_reservado = BASE_URL+app+"/desbloquear_reservado_111.php";						
	public final static String url_verificar_bloqueio_reservado = BASE_URL+app+"/verificar_bloqueio_reservado_contato_111.php";	
	public final static String url_retorno_bloqueados_reservado = BASE_URL+app+"/bloqueados_reservado_111.php";					
	
	
	public final static String url_sair_bate_papo_reservado = BASE_URL+app+"/sair_reservado_111.php";		
	public final static String url_ativa_reservado = BASE_URL+app+"/ativa_reservado_111.php";
	public final static String url_desativa_reservado = BASE_URL+app+"/desativa_reservado_111.php";
	
	
	public final static String url_app_key = BASE_URL+app+"/url_app_key_111.php";
	
	public final static String url_logout = BASE_URL+app+"/sair_app_111.php";
	
	public final static String url_bloquear = BASE_URL+app+"/bloquear_111.php";
	public final static String url_desbloquear = BASE_URL+app+"/desbloquear_111.php";

	public final static String url_excluir_contato = BASE_URL+app+"/excluir_contato_111.php";
	public final static String url_atualiza_cliques = BASE_URL+app+"/atualiza_cliques_111.php";
	public final static String url_atualiza_numero = BASE_URL+app+"/atualiza_numero_111.php";
	public final static String url_atualiza_entrou = BASE_URL+app+"/atualiza_entrou_111.php";
	
	public final static String url_alterar_senha = BASE_URL+app+"/alterar_senha_111.php";
	/**
	 * The field name drops the verifica_ that the script path keeps.
	 */
	public final static String url_codigo_fake = BASE_URL+app+"/verifica_codigo_fake_111.php";
	
	public final static String url_login = BASE_URL+app+"/logar_111.php";
	public final static String url_login_cadastro = BASE_URL+app+"/logar_cadastro_111.php";
	
	public final static String url_retorno_cadastro = BASE_URL+app+"/url_retorno_cadastro_111.php";
	public final static String url_excluir_conta = BASE_URL+app+"/excluir_conta_111.php";
	
	/**
	 * The paths spell these two checks differently, verificar_nick against verifica_numero, so
	 * copy the path exactly when adding a similar script.
	 */
	public final static String url_verifica_nick = BASE_URL+app+"/verificar_nick_111.php";
	public final static String url_verifica_numero = BASE_URL+app+"/verifica_numero_111.php";
	
	
	public final static String url_ret_esq_senha = BASE_URL+app+"/retorno_esqueci_senha_111.php";
	public final static String url_ret_esq_nick = BASE_URL+app+"/retorno_esqueci_nick_111.php";
	
	
	
	
	public final static String url_confere_sala = BASE_URL+app+"/confere_sala_111.php";
	
	
	public final static String url_retorno_salas_pesquisa = BASE_URL+app+"/retorno_salas_pesquisa_111.php";
	
	public final static String url_retorno_salas = BASE_URL+app+"/retorno_salas_111.php";
	public final static String url_retorno_perfil_top = BASE_URL+app+"/retorno_perfil_top_111.php";
	public final static String url_retorno_top_meu_perfil = BASE_URL+app+"/retorno_top_meu_perfil_111.php";
	public final static String url_retorno_unica_postagem = BASE_URL+app+"/retorno_unica_postagem_111.php";
	public final static String url_retorno_perfil_postagem = BASE_URL+app+"/retorno_perfil_postagem_111.php";

	public final static String url_retorno_postagens = BASE_URL+app+"/retorno_postagens_111.php";
	public final static String url_retorno_minhas_postagens = BASE_URL+app+"/retorno_minhas_postagens_111.php";
	public final static String url_retorno_outras_postagens = BASE_URL+app+"/retorno_outras_postagens_111.php";


	
	public final static String url_excluir_postagem = BASE_URL+app+"/excluir_postagem_111.php";

	public final static String url_comentar_postagem = BASE_URL+app+"/comentar_postagem_111.php";
	public final static String url_responder_postagem = BASE_URL+app+"/responder_postagem_111.php";
	public final static String url_retorno_comentario_postagem = BASE_URL+app+"/retorno_comentario_postagem_111.php";
	public final static String url_retorno_meu_comentario_postagem = BASE_URL+app+"/retorno_meu_comentario_postagem_111.php";
	public final static String url_excluir_comentario_postagem = BASE_URL+app+"/excluir_comentario_postagem_111.php";
	
	/**
	 * Post likes use like_post and dislike_post in their paths while the fields say postagem and
	 * deslike, so map a field to its script by the path string.
	 */
	public final static String url_like_postagem = BASE_URL+app+"/like_post_111.php";
	public final static String url_deslike_postagem = BASE_URL+app+"/dislike_post_111.php";
	public final static String url_retorno_likes_postagem = BASE_URL+app+"/retorno_likes_postagem_111.php";
	public final static String url_retorno_likes_verifica = BASE_URL+app+"/retorno_likes_verifica_111.php";
	public final static String url_excluir_like_postagem = BASE_URL+app+"/excluir_like_post_111.php";
	public final static String url_excluir_deslike_postagem = BASE_URL+app+"/excluir_deslike_post_111.php";
	/**
	 * Paired with url_retorno_todos_likes below, which instead maps to
	 * retorno_todos_likes_comentarios_111.php.
	 */
	public final static String url_retorno_todos_likes_postagem = BASE_URL+app+"/retorno_todos_likes_postagem_111.php";
	
	
	
	
	

	
	
	/**
	 * Image and video listings each pair a base listing script with an _antigas one for older
	 * items, mirroring the conversation paging pairs above.
	 */
	public final static String url_retorno_imagens = BASE_URL+app+"/retorno_imagens_111.php";
	public final static String url_retorno_imagens_antigas = BASE_URL+app+"/retorno_imagens_antigas_111.php";
	public final static String url_excluir_imagem = BASE_URL+app+"/excluir_imagem_111.php";
	
	public final static String url_retorno_videos = BASE_URL+app+"/retorno_videos_111.php";
	/**
	 * The field says antigas but the path says antigos; the script name in the path is the one the
	 * server receives.
	 */
	public final static String url_retorno_videos_antigas = BASE_URL+app+"/retorno_videos_antigos_111.php";
	public final static String url_excluir_video = BASE_URL+app+"/excluir_video_111.php";
	
	public final static String url_comentar_perfil = BASE_URL+app+"/comentar_perfil_111.php";
	public final static String url_responder_perfil = BASE_URL+app+"/responder_perfil_111.php";
	public final static String url_retorno_comentario_perfil = BASE_URL+app+"/retorno_comentario_perfil_111.php";
	public final static String url_retorno_meu_comentario_perfil = BASE_URL+app+"/retorno_meu_comentario_perfil_111.php";
	public final static String url_excluir_comentario = BASE_URL+app+"/excluir_comentario_111.php";
	
	public final static String url_like = BASE_URL+app+"/like_perfil_111.php";
	public final static String url_deslike = BASE_URL+app+"/dislike_perfil_111.php";
	public final static String url_retorno_likes = BASE_URL+app+"/retorno_likes_111.php";
	public final static String url_retorno_meus_likes = BASE_URL+app+"/retorno_meus_likes_111.php";
	public final static String url_excluir_like = BASE_URL+app+"/excluir_like_perfil_111.php";
	public final static String url_excluir_deslike = BASE_URL+app+"/excluir_deslike_perfil_111.php";
	/**
	 * The path adds _comentarios, which the field name omits.
	 */
	public final static String url_retorno_todos_likes = BASE_URL+app+"/retorno_todos_likes_comentarios_111.php";
	
	
	
	public final static String url_retorno_top_likes = BASE_URL+app+"/retorno_top_likes_111.php";
	
	
	
	/**
	 * Report scripts exist at three levels: user here, room with the _sala suffix and file with
	 * the _arquivo suffix, each with its own report, verify and delete script.
	 */
	public final static String url_excluir_denuncia = BASE_URL+app+"/excluir_denuncia_111.php";
	public final static String url_verificar_denuncia = BASE_URL+app+"/verificar_denuncia_111.php";
	public final static String url_retorno_denuncias = BASE_URL+app+"/retorno_denuncias_111.php";
	public final static String url_denunciar = BASE_URL+app+"/denunciar_111.php";
	
	

	
	/**
	 * The favorites path says adicionar_favoritos while the field says add.
	 */
	public final static String url_add_favoritos = BASE_URL+app+"/adicionar_favoritos_111.php";
	public final static String url_verifica_favoritos = BASE_URL+app+"/verificar_favoritos_111.php";
	public final static String url_retorno_salas_favoritas = BASE_URL+app+"/retorno_salas_favoritas_111.php";
	public final static String url_remover_favoritos= BASE_URL+app+"/remover_favoritos_111.php";
	
	
	public final static String url_verificar_denuncia_sala = BASE_URL+app+"/verificar_denuncia_sala_111.php";
	public final static String url_excluir_denuncia_sala = BASE_URL+app+"/excluir_denuncia_sala_111.php";
	/**
	 * The path is denuncias_na_sala_111.php with no retorno prefix, unlike the field name.
	 */
	public final static String url_retorno_denuncias_na_sala = BASE_URL+app+"/denuncias_na_sala_111.php";
	
	public final static String url_excluir_sala = BASE_URL+app+"/excluir_sala_111.php";
	public final static String url_denunciar_sala = BASE_URL+app+"/denunciar_sala_111.php";
	
	
	public final static String url_cutucar = BASE_URL+app+"/cutucar_111.php";
	public final static String url_excluir_cutuquei = BASE_URL+app+"/excluir_cutuquei_111.php";
	public final static String url_retorno_cutucadas= BASE_URL+app+"/retorno_cutucadas_111.php";
	public final static String url_retorno_todos_cutuquei = BASE_URL+app+"/retorno_todos_cutuquei_111.php";
	public final static String url_retorno_todas_cutucadas = BASE_URL+app+"/retorno_todas_cutucadas_111.php";
	
	
	public final static String url_denunciar_arquivo = BASE_URL+app+"/denunciar_arquivo_111.php";
	public final static String url_excluir_denuncia_arquivo = BASE_URL+app+"/excluir_denuncia_arquivo_111.php";
	public final static String url_verificar_denuncia_arquivo = BASE_URL+app+"/verificar_denuncia_arquivo_111.php";
	
	public final static String url_excluir_conta_em_desacordo = BASE_URL+app+"/excluir_conta_em_desacordo_111.php";
	public final static String url_atualiza_erro_foto = BASE_URL+app+"/atualiza_erro_foto_111.php";
	public final static String url_atualiza_sem_foto = BASE_URL+app+"/atualiza_sem_foto_111.php";
	
	public final static String url_excluir_conversa = BASE_URL+app+"/excluir_conversa_111.php";
	
	/**
	 * Video and voice blocks each have block, unblock and list scripts; their list paths start
	 * with bloqueados_ and lack the retorno_ found in the field names.
	 */
	public final static String url_bloquear_video = BASE_URL+app+"/bloquear_video_111.php";					
															
	public final static String url_desbloquear_video = BASE_URL+app+"/desbloquear_video_111.php";						
	public final static String url_retorno_bloqueados_video = BASE_URL+app+"/bloqueados_video_111.php";	

	
	
	public final static String url_bloquear_voz = BASE_URL+app+"/bloquear_voz_111.php";					
															
	public final static String url_desbloquear_voz = BASE_URL+app+"/desbloquear_voz_111.php";						
	public final static String url_retorno_bloqueados_voz = BASE_URL+app+"/bloqueados_voz_111.php";	
	
	
	public final static String url_bloquear_todas = BASE_URL+app+"/bloquear_todas_111.php";	
	
	public final static String url_excluir_solicitacao_enviada = BASE_URL+app+"/excluir_solicitacao_enviada_111.php";
	public final static String url_excluir_solicitacao_recebida = BASE_URL+app+"/excluir_solicitacao_recebida_111.php";
	
	public final static String url_aceitar_contato = BASE_URL+app+"/aceitar_contato_111.php";
	public final static String url_enviar_solicitacao_contato = BASE_URL+app+"/enviar_solicitacao_contato_111.php";
	
	public final static String url_retorno_verifica_contato = BASE_URL+app+"/retorno_verifica_contato_111.php";
	
	public final static String url_retorno_solicitacoes_enviadas = BASE_URL+app+"/retorno_solicitacoes_enviadas_111.php";
	public final static String url_retorno_solicitacoes_recebidas = BASE_URL+app+"/retorno_solicitacoes_recebidas_111.php";
	
	public final static String url_retorno_contatos = BASE_URL+app+"/retorno_contatos_111.php";
	public final static String url_excluir_mensagem = BASE_URL+app+"/excluir_mensagem_111.php";
	public final static String url_excluir_todas_conversas = BASE_URL+app+"/excluir_todas_conversas_111.php";
	public final static String url_retorno_conversas_reservadas = BASE_URL+app+"/retorno_reservadas_111.php";
	/**
	 * Resolves to the same string as url_excluir_mensagem_reservada, so both fields reach one
	 * script.
	 */
	public final static String url_excluir_chat_reservado = BASE_URL+app+"/excluir_reservado_111.php";
	
	/**
	 * Gallery listings follow the same base and _antigas pairing as the image and video listings.
	 */
	public final static String url_retorno_galeria_imagens = BASE_URL+app+"/retorno_galeria_imagens_111.php";
	public final static String url_retorno_galeria_videos = BASE_URL+app+"/retorno_galeria_videos_111.php";
	public final static String url_retorno_galeria_imagens_antigas = BASE_URL+app+"/retorno_galeria_imagens_antigas_111.php";
	public final static String url_retorno_galeria_videos_antigas = BASE_URL+app+"/retorno_galeria_videos_antigas_111.php";
	
	public final static String url_entrar_online = BASE_URL+app+"/entrar_online_111.php";
	public final static String url_retorno_online = BASE_URL+app+"/retorno_online_111.php";
	
	public final static String url_sair_online = BASE_URL+app+"/sair_online_111.php";
	
	/**
	 * Call settings: one script for all calls, plus separate enable and disable scripts for video
	 * and for voice.
	 */
	public final static String url_ativa_chamadas = BASE_URL+app+"/ativa_chamadas_111.php";
	
	public final static String url_ativa_chamada_video = BASE_URL+app+"/ativa_chamada_video_111.php";
	public final static String url_desativa_chamada_video = BASE_URL+app+"/desativa_chamada_video_111.php";
	
	public final static String url_ativa_chamada_voz = BASE_URL+app+"/ativa_chamada_voz_111.php";
	public final static String url_desativa_chamada_voz = BASE_URL+app+"/desativa_chamada_voz_111.php";
	
	public final static String url_retorno_parceiros = BASE_URL+app+"/retorno_parceiros_111.php";
	public final static String url_retorno_moderadores = BASE_URL+app+"/retorno_moderadores_111.php";
	
	/**
	 * The path is ip_111.php, much shorter than the field name.
	 */
	public final static String url_busca_ip = BASE_URL+app+"/ip_111.php";
	
	
	public final static String url_retorno_bloqueados = BASE_URL+app+"/retorno_bloqueados_111.php";
	public final static String url_retorno_bloqueados_sala = BASE_URL+app+"/retorno_bloqueados_sala_111.php";
	
	/**
	 * Keeps the url_ prefix inside its script name, like the call scripts at the top, unlike
	 * url_verificar_bloqueio_reservado, whose path is
	 * verificar_bloqueio_reservado_contato_111.php.
	 */
	public final static String url_verificar_bloqueio = BASE_URL+app+"/url_verificar_bloqueio_111.php";
	/**
	 * The path is sair_chat_111.php, while the private-chat exit above uses
	 * sair_reservado_111.php.
	 */
	public final static String url_sair_bate_papo = BASE_URL+app+"/sair_chat_111.php";

}
