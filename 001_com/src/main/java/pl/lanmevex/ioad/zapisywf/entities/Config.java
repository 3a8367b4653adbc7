package pl.lanmevex.ioad.zapisywf.entities;

/**
 * Tabela do przechowywania pewnych ogolnych wartosci
 * Aktualnie do sprawdzania czy zapisy na dana sesje sa wlaczone
 */
public class Config {
    private Integer idconfig;
    /**
     * Registration stays off (false) until it is set explicitly.
     */
    private boolean activeRegistration;

    public Integer getIdconfig() { return idconfig; }
    public void setIdconfig(Integer idconfig) {
        this.idconfig = idconfig;
    }

    public boolean isActiveRegistration() { return activeRegistration; }
    public void setActiveRegistration(boolean activeRegistration) {
        this.activeRegistration = activeRegistration;
    }
}
