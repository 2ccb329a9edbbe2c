/*
 * Holds a player's game role details (role id, server id, server name, role name and level) as
 * plain strings read and written through getters and setters.
 */
package com.kf.core.bean;

/**
 * No validation or defaults: every field stays null until its setter runs, and setters overwrite
 * without checks.
 */
public class PersonInfo {
    private String kf_Roleid;// (*1)角色ID：游戏角色的唯一id ，类型为String
    private String kf_Serverid;//(*1)服务器id：游戏的区服id，类型为String
    private String kf_Servername;//(*1)服务器：游戏中区服id对应的服务器名。类型为String
    private String kf_Rolenamne;//(*1)角色名称，类型为String
    private String kf_Level;//(*1)等级（晋级阶段），类型为String


    public String getKf_Roleid() {
        return kf_Roleid;
    }

    public void setKf_Roleid(String kf_Roleid) {
        this.kf_Roleid = kf_Roleid;
    }

    public String getKf_Serverid() {
        return kf_Serverid;
    }

    public void setKf_Serverid(String kf_Serverid) {
        this.kf_Serverid = kf_Serverid;
    }

    public String getKf_Servername() {
        return kf_Servername;
    }

    public void setKf_Servername(String kf_Servername) {
        this.kf_Servername = kf_Servername;
    }

    public String getKf_Rolenamne() {
        return kf_Rolenamne;
    }

    public void setKf_Rolenamne(String kf_Rolenamne) {
        this.kf_Rolenamne = kf_Rolenamne;
    }

    public String getKf_Level() {
        return kf_Level;
    }

    public void setKf_Level(String kf_Level) {
        this.kf_Level = kf_Level;
    }
}
