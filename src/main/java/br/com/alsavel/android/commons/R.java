package br.com.alsavel.android.commons;

public final class R {
    public static final class bool {
        public static final int ga_autoActivityTracking = 2131492876;
        public static final int ga_reportUncaughtExceptions = 2131492877;
        public static final int isTablet = 2131492865;
    }
    public static final class color {
        public static final int commons_avc_fundo = 2131623992;
        public static final int commons_avc_fundo_botao = 2131623993;
        public static final int commons_avc_texto_botao = 2131623994;
        public static final int commons_avc_texto_mensagem = 2131623995;
        public static final int commons_avc_texto_titulo = 2131623996;
        public static final int commons_sem_conexao_fundo = 2131623997;
        public static final int commons_sem_conexao_fundo_botao = 2131623998;
        public static final int commons_sem_conexao_fundo_botao_pressed = 2131623999;
        public static final int commons_sem_conexao_texto_botao = 2131624000;
        public static final int commons_sem_conexao_texto_mensagem = 2131624001;
        public static final int commons_sem_conexao_texto_titulo = 2131624002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361835;
        public static final int activity_vertical_margin = 2131361895;
        public static final int commons_avc_margin = 2131361906;
        public static final int commons_avc_texto_botao = 2131361907;
        public static final int commons_avc_texto_mensagem = 2131361908;
        public static final int commons_avc_texto_titulo = 2131361909;
        public static final int commons_sem_conexao_margin = 2131361910;
        public static final int commons_sem_conexao_texto_botao = 2131361911;
        public static final int commons_sem_conexao_texto_mensagem = 2131361912;
        public static final int commons_sem_conexao_texto_titulo = 2131361913;
        public static final int commons_sem_conexao_texto_titulo_mensagem = 2131361914;
        public static final int height_home_item_channel = 2131361971;
        public static final int padding_top_sem_conexao = 2131362007;
        public static final int width_home_item_channel = 2131362045;
        public static final int width_home_item_divisor = 2131362046;
    }    
    public static final class drawable {
    public static final int loader = 2130837848;        public static final int loader_animated = 2130837849;        public static final int radius = 2130837901;     public static final int pager_background_right = 2130837894;
        public static final int border_btn_ir_para = 2130837600;
        public static final int dim_ativo = 2130837634;
        
        public static final int loading = 2130837850;
        public static final int loading_player = 2130837851;
        
        public static final int dim_inativo = 2130837635;
        public static final int ic_launcher_lib = 2130837695;        
        public static final int logo_menu = 2130837852;
        public static final int pager_background_left = 2130837893;
        public static final int pager_background_strip = 2130837895;
        public static final int selector_tentar_novamente = 2130837909;
    }    
    public static final class id {
        public static final int btAtualizar = 2131755299;
        public static final int btTentarNovamente = 2131755303;
        public static final int container = 2131755294;
        public static final int llCommonsAuth = 2131755295;
        public static final int llCommonsAvc = 2131755297;
        public static final int llCommonsSemConexao = 2131755300;
        public static final int msgmErro = 2131755302;
        public static final int msgmErroTitulo = 2131755301;
        public static final int pager_indicator_container = 2131755436;
        public static final int progress_horizontal = 2131755042;
        public static final int tvMensagem = 2131755298;
        public static final int wvLogin = 2131755296;
    }    
    public static final class integer {
        public static final int max_tentativas = 2131558416;
        public static final int quantidade_midias = 2131558420;
    }    
    public static final class layout {
        public static final int commons_activity_main = 2130968620;
        public static final int commons_auth_activity_login = 2130968621;
        public static final int commons_avc_activity_atualizacao_obrigatoria = 2130968622;
        public static final int commons_net_activity_sem_conexao = 2130968623;
        public static final int view_pager_indicator = 2130968702;
    }    
    public static final class menu {
        public static final int main = 2131820544;
    }    
    public static final class string {
        public static final int TRACKING_RSID_LIVE = 2131296335;
        public static final int TRACKING_RSID_NOT_LIVE = 2131296336;
        public static final int TRACKING_SERVER = 2131296337;
        public static final int app_name = 2131296355;
        public static final int com_selvoro_sportv_sportvgols_MainnActivity = 2131296366;
        public static final int commons_3g_mensagem = 2131296367;
        public static final int commons_3g_titulo = 2131296368;
        public static final int commons_auth_authorize_url = 2131296369;
        public static final int commons_auth_base_url = 2131296370;
        public static final int commons_auth_client_id = 2131296371;
        public static final int commons_auth_logout_mensagem = 2131296372;
        public static final int commons_auth_logout_titulo = 2131296373;
        public static final int commons_auth_redirect_uri = 2131296374;
        public static final int commons_auth_relacionados = 2131296375;
        public static final int commons_auth_sso_login = 2131296376;
        public static final int commons_auth_sso_logout = 2131296377;
        public static final int commons_auth_token_url = 2131296378;
        public static final int commons_avc_app = 2131296379;
        public static final int commons_avc_atualizacao_obrigatoria_botao = 2131296380;
        public static final int commons_avc_atualizacao_obrigatoria_mensagem = 2131296381;
        public static final int commons_avc_atualizacao_obrigatoria_titulo = 2131296382;
        public static final int commons_avc_avc_atualizacao_mensagem_padrao = 2131296383;
        public static final int commons_avc_plataforma = 2131296384;
        public static final int commons_avc_url = 2131296385;
        public static final int commons_connection_mensagem = 2131296386;
        public static final int commons_connection_titulo = 2131296387;
        public static final int commons_dialog_botao_positivo = 2131296388;
        public static final int commons_dialog_carregando = 2131296389;
        public static final int commons_erro_generico = 2131296390;
        public static final int commons_new_relic_token = 2131296391;
        public static final int commons_profile_edit_url = 2131296392;
        public static final int commons_profile_switch_url = 2131296393;
        public static final int commons_sem_conexao_botao = 2131296394;
        public static final int commons_sem_conexao_mensagem = 2131296395;
        public static final int commons_sem_conexao_mensagem_titulo = 2131296396;
        public static final int commons_sem_conexao_titulo = 2131296397;
        public static final int ga_trackingId = 2131296408;
        public static final int title_season = 2131296434;
        public static final int title_seasons = 2131296435;
    }    
    public static final class style {
        public static final int AppTheme = 2131427355;
    }
}
