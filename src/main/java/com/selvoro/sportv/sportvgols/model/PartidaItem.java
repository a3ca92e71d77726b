/*
 * Serializable Gson model of a match, holding teams, scores, penalty scores, stadium, championship
 * and a raw transmissoes list, plus flags set on the client. Its helpers classify the match
 * against the current clock. isProximosJogos marks a future start, and getStatusHeader and
 * getPartidaStatusLabel combine that with em_andamento to pick one of three section labels. Both
 * date formatters change the JVM-wide default time zone and locale before formatting.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class PartidaItem extends BaseItem implements Serializable {

    public long id;

    public Date data;

    @SerializedName("em_andamento")
    public boolean andamento;

    @SerializedName("equipe_mandante")
    public Equipe equipeMandante;

    @SerializedName("equipe_visitante")
    public Equipe equipeVisitante;

    @SerializedName("placar_mandante")
    public int placarMandante;

    @SerializedName("placar_visitante")
    public int placarVisitante;

    @SerializedName("tem_disputa_penaltis")
    public boolean disputaPenaltis;

    @SerializedName("placar_penaltis_mandante")
    public int placarPenaltisMandante;

    @SerializedName("placar_penaltis_visitante")
    public int placarPenaltisVisitante;

    public String status;

    @SerializedName("rodada")
    public String rodada;

    @SerializedName("videos_count")
    public int videos;

    @SerializedName("estadio")
    public Estadio estadio;

    /**
     * Raw ArrayList with no element type, so Gson fills it with generic maps rather than
     * Transmissoes objects.
     */
    @SerializedName("transmissoes")
    public ArrayList transmissoes;

    @SerializedName("campeonato")
    public Campeonato campeonato;

    public boolean isGol;

    public boolean clicked;

    public boolean andametoLast = false;

    public boolean isBanner = false;

    /**
     * Throws NullPointerException if either team is null; there are no spaces around the x, so
     * teams "A" and "B" give "AxB".
     */
    public String partidaName() {
        return equipeMandante.nome + "x" + equipeVisitante.nome;
    }

    /**
     * Sets the process-wide default zone to America/Sao_Paulo and locale to pt-BR, which also
     * affects any later date formatting elsewhere; the new SimpleDateFormat picks up both. Day
     * names come out upper-cased.
     */
    public String getDateFormatted() {
        TimeZone tz = TimeZone.getTimeZone("America/Sao_Paulo");
        TimeZone.setDefault(tz);
        Locale.setDefault(new Locale("pt", "BR"));
        SimpleDateFormat newDateFormat = new SimpleDateFormat("EEE, dd/MM - HH:mm");
        return newDateFormat.format(this.data).toUpperCase();
    }

    public String getHourFormatted() {
        TimeZone tz = TimeZone.getTimeZone("America/Sao_Paulo");
        TimeZone.setDefault(tz);
        // The locale is set only after this formatter is built, but HH:mm output uses digits only,
        // so it does not depend on the locale; the zone set above still applies.
        SimpleDateFormat newDateFormat = new SimpleDateFormat("HH:mm");
        Locale.setDefault(new Locale("pt", "BR"));
        return newDateFormat.format(this.data).toUpperCase();
    }

    /**
     * Also overwrites status with the matching label. A future start takes precedence over
     * em_andamento: the method returns 9 for upcoming, 1 for in progress and 5 otherwise.
     */
    public int getStatusHeader() {
        if (isProximosJogos()) {
            status = "PRÓXIMOS JOGOS";
            return 9;
        } else {
            if (andamento) {
                status = "JOGOS EM ANDAMENTO";
                return 1;
            } else {
                status = "JOGOS ENCERRADOS";
                return 5;
            }
        }
    }

    /**
     * Makes the same decision as getStatusHeader but leaves status unchanged.
     */
    public String getPartidaStatusLabel(){
        if (isProximosJogos()) {
            return "PRÓXIMOS JOGOS";
        } else {
            if (andamento) {
                return "JOGOS EM ANDAMENTO";
            } else {
                return "JOGOS ENCERRADOS";
            }
        }
    }

    /**
     * Compares data with the current time using Joda. A null data makes DateTime use the current
     * instant, which by then is not after now, so the result is false.
     */
    public boolean isProximosJogos(){
        return new DateTime(data).isAfterNow();
    }

}
