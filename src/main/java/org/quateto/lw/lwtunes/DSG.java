/*
 * Plain data holder with many String fields in named groups, each read and written through its own
 * getter and setter, plus a selection flag, an int visibility value and two CheckBox references.
 * Accessors store and return values exactly as given, with no parsing, trimming or checks. The
 * only shared state is isVisible, which two setters write and two getters read. Five fields near
 * the end are public, so callers can also assign them directly without their setters.
 */
package org.quateto.lw.lwtunes;

import android.widget.CheckBox;

/**
 * No constructor is declared, so the default one leaves every String and CheckBox null, isSelected
 * false and isVisible 0 until a setter runs.
 */
public class DSG {

    /**
     * First group of fields; each is reachable only through its getter and setter below, which
     * return null until set.
     */
    private String title;
    private String appdesc;
    private String icon;
    private String packagename;
    private String apptitle;
    private String rnid;
    private String rndate;
    private String rntitle;
    private String rnnote;
    private String rnthumb;
    private String rnlink;
    private String rnphone;
    private String rntype;
    private String calid;
    private String imphonename;
    private String imphonenumber;
    private String imphoneid;

    /**
     * Fields read and written by the getMd and setMd pairs further down.
     */
    private String mdid;
    private String mdtitle;
    private String mddesc;
    private String mdtype;
    private String mduid;
    private String mdnote;

    /**
     * Accessors declared between field groups work the same as anywhere else, because Java member
     * order does not affect access.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * The this. prefix is required because the parameter shadows the field; without it the
     * assignment would write the parameter to itself and the field would stay null.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }
    /**
     * Four related groups of fields, each with a matching accessor pair lower down whose parameter
     * is named value.
     */
    private String FRtitle;
    private String FRimag;
    private String FRdesc;
    private String FRid;
    private String FRcloud;
    private String FFid;
    private String FFname;
    private String FFcloudcode;
    private String FFphone;
    private String FFemail;
    private String FFdate;
    private String FFstatus;
    private String FRRid;
    private String FRRuid;
    private String FRRname;
    private String FRRstatus;
    private String FRstatus;
    private String FFRcloudcode;
    private String FFRemail;
    private String FFRstatus;
    private String FFRname;
    //////////////IMARTICK


    private String iMid;
    private String iMimg;
    private String iMname;
    private String iMdesc;
    private String iMaudio;
    private String iMcover;
    private String iMthumb;
    /**
     * Declared in this group, but its accessors getMthumb and setMthumb sit in the MUSIC block; it
     * is a separate field from iMthumb.
     */
    private String Mthumb;
    private String iMtrack;
    /**
     * Its accessors sit inside the IMARTICK accessor block.
     */
    private String username;

    /**
     * Counts here are kept as String, so a value like "12" comes back as "12" and callers must
     * parse it themselves before doing arithmetic.
     */
    private String iMcommentCount;
    private String iMstatus;
    private String iMviewCount;
    private String iMalbumName;
    private String iMartistEmail;
    private String iMalbumId;
    private String iMalbumCount;
    /**
     * Accessors for these fields appear after the md group; iMuid's pair is with the IMARTICK
     * accessors.
     */
    private String aid;
    private String aname;

    private String astatus;
    private String aemail;
    private String aphone;
    private String aaddress;
    private String agender;
    private String auid;
    private String adate;
    private String iMuid;

    //////////////MUSIC
    private String Mid;
    private String Mdownloads;
    private String Mdownloadable;

    private String MviewCount;

    private String Mstatus;

    private String Muid;
    private String Mtitle;
    private String Maudio;

    private String Mimg;

    private String Mname;
    private String Mdesc;

    private String Mtrack;
    private String Mcover;
    private String MartistEmail;

    private String MalbumName;
    private String MalbumId;
    private String MalbumCount;

    //NICHE
    private String FgroupID;
    private String Ftitle;
    private String Fpicture;
    private String Fthumb;
    private String Fuid;
    private String Fname;
    private String FgroupCount;
    private String Fprice;
    private String Fphone;
    private String Fdesc;
    private String Femail;
    private String Fimage;
    private String Fintagram;
    private String Fwhataspp;
    private String Ftwitter;
    private String Ffacebook;
    private String Fweb;
    private String Ffabric;
    /**
     * Defaults to false and is toggled only through setSelected.
     */
    private boolean isSelected;
    /**
     * Defaults to 0; any int is accepted and stored unchanged.
     */
    private int isVisible;

    //ccheck
    private CheckBox impCheck;
    private CheckBox rncheck;

    /**
     * A method may share its name with the field, so isSelected() and the boolean field coexist.
     */
    public boolean isSelected(){
        return isSelected;
    }

    /**
     * Returns the same field as getIsVisible, so both always agree.
     */
    public int isVisible(){
        return isVisible;
    }

    public void setSelected(boolean isSelected){
        this.isSelected=isSelected;
    }

    /**
     * Writes the same field as setIsVisible, so the later call wins: setVisibility(1) then
     * setIsVisible(2) leaves isVisible() returning 2.
     */
    public void setVisibility(int isVisible)
    {
        this.isVisible = isVisible;
    }


    /**
     * Returns whatever setTitle last stored, or null if it was never called.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Accepts null, which clears the value; nothing is trimmed or checked.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getApptitle() {
        return apptitle;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public String getAppdesc() {
        return appdesc;
    }

    public void setAppdesc(String appdesc) {
        this.appdesc = appdesc;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * The rn accessors below all follow the same store-and-return pattern with no conversion.
     */
    public String getRnid() {
        return rnid;
    }

    public void setRnid(String rnid) {
        this.rnid = rnid;
    }

    public String getRndate() {
        return rndate;
    }

    public void setRndate(String rndate) {
        this.rndate = rndate;
    }

    public String getRntitle() {
        return rntitle;
    }

    public void setRntitle(String rntitle) {
        this.rntitle = rntitle;
    }

    public String getRnnote() {
        return rnnote;
    }

    public void setRnnote(String rnnote) {
        this.rnnote = rnnote;
    }

    public String getRnthumb() {
        return rnthumb;
    }

    public void setRnthumb(String rnthumb) {
        this.rnthumb = rnthumb;
    }

    public String getRnlink() {
        return rnlink;
    }

    public void setRnlink(String rnlink) {
        this.rnlink = rnlink;
    }

    /**
     * Returns the CheckBox passed to setRncheck, or null if none was stored.
     */
    public CheckBox getRncheck() {
        return rncheck;
    }

    /**
     * Keeps a live view reference rather than a checked state, so reading its state later reflects
     * the view as it is then.
     */
    public void setRncheck(CheckBox rncheck) {
        this.rncheck = rncheck;
    }

    public String getRnphone() {
        return rnphone;
    }

    public void setRnphone(String rnphone) {
        this.rnphone = rnphone;
    }

    public String getRntype() {
        return rntype;
    }

    public void setRntype(String rntype) {
        this.rntype = rntype;
    }

    public String getCalid() {
        return calid;
    }

    public void setCalid(String calid) {
        this.calid = calid;
    }

    public String getImphonenumber() {
        return imphonenumber;
    }

    public void setImphonenumber(String imphonenumber) {
        this.imphonenumber = imphonenumber;
    }

    public String getImphonename() {
        return imphonename;
    }

    public void setImphonename(String imphonename) {
        this.imphonename = imphonename;
    }

    public String getImphoneid() {
        return imphoneid;
    }

    public void setImphoneid(String imphoneid) {
        this.imphoneid = imphoneid;
    }

    /**
     * Returns the CheckBox passed to setImpCheck, or null if none was stored.
     */
    public CheckBox getImpCheck() {
        return impCheck;
    }

    public void setImpCheck(CheckBox impCheck) {
        this.impCheck = impCheck;
    }

    /**
     * The md accessors return exactly the strings given to their setters.
     */
    public String getMddesc() {
        return mddesc;
    }

    public void setMddesc(String mddesc) {
        this.mddesc = mddesc;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    public String getMdtitle() {
        return mdtitle;
    }

    public void setMdtitle(String mdtitle) {
        this.mdtitle = mdtitle;
    }

    public String getMdtype() {
        return mdtype;
    }

    public void setMdtype(String mdtype) {
        this.mdtype = mdtype;
    }

    public String getMduid() {
        return mduid;
    }

    public void setMduid(String mduid) {
        this.mduid = mduid;
    }

    public String getMdnote() {
        return mdnote;
    }

    public void setMdnote(String mdnote) {
        this.mdnote = mdnote;
    }

    /**
     * Accessors for the group declared alongside the IMARTICK fields.
     */
    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }


    public String getAemail() {
        return aemail;
    }

    public void setAemail(String aemail) {
        this.aemail = aemail;
    }

    public String getAaddress() {
        return aaddress;
    }

    public void setAaddress(String aaddress) {
        this.aaddress = aaddress;
    }

    public String getAgender() {
        return agender;
    }

    public void setAgender(String agender) {
        this.agender = agender;
    }

    public String getAstatus() {
        return astatus;
    }

    public void setAstatus(String astatus) {
        this.astatus = astatus;
    }

    public String getAphone() {
        return aphone;
    }

    public void setAphone(String aphone) {
        this.aphone = aphone;
    }

    public String getAdate() {
        return adate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }

    /**
     * Second reader of isVisible; returns the same value as isVisible().
     */
    public int getIsVisible() {
        return isVisible;
    }

    /**
     * Second writer of isVisible; a later call to either setter replaces the value from the other.
     */
    public void setIsVisible(int isVisible){
        this.isVisible=isVisible;
    }

    /**
     * Accessors for the FR, FRR, FF and FFR groups; each setter names its parameter value, so
     * this. is optional but used consistently.
     */
    public String getFRtitle() {
        return FRtitle;
    }

    public void setFRtitle(String value) {
        this.FRtitle = value;
    }

    public String getFRimag() {
        return FRimag;
    }

    public void setFRimag(String value) {
        this.FRimag = value;
    }

    public String getFRdesc() {
        return FRdesc;
    }

    public void setFRdesc(String value) {
        this.FRdesc = value;
    }

    public String getFRid() {
        return FRid;
    }

    public void setFRid(String value) {
        this.FRid = value;
    }

    public String getFRcloud() {
        return FRcloud;
    }

    public void setFRcloud(String value) {
        this.FRcloud = value;
    }

    public String getFRRid() {
        return FRRid;
    }

    public void setFRRid(String value) {
        this.FRRid = value;
    }

    public String getFRRuid() {
        return FRRuid;
    }

    public void setFRRuid(String value) {
        this.FRRuid = value;
    }

    public String getFRRname() {
        return FRRname;
    }

    public void setFRRname(String value) {
        this.FRRname = value;
    }

    public String getFRRstatus() {
        return FRRstatus;
    }

    public void setFRRstatus(String value) {
        this.FRRstatus = value;
    }

    public String getFRstatus() {
        return FRstatus;
    }

    public void setFRstatus(String value) {
        this.FRstatus = value;
    }

    /**
     * FF and FFR fields are separate, so setting FFcloudcode does not affect FFRcloudcode, and
     * likewise for the other paired names.
     */
    public String getFFcloudcode() {
        return FFcloudcode;
    }

    public void setFFcloudcode(String value) {
        this.FFcloudcode = value;
    }

    public String getFFemail() {
        return FFemail;
    }

    public void setFFemail(String value) {
        this.FFemail = value;
    }

    public String getFFstatus() {
        return FFstatus;
    }

    public void setFFstatus(String value) {
        this.FFstatus = value;
    }

    public String getFFdate() {
        return FFdate;
    }

    public void setFFdate(String value) {
        this.FFdate = value;
    }

    public String getFFphone() {
        return FFphone;
    }

    public void setFFphone(String value) {
        this.FFphone = value;
    }

    public String getFFid() {
        return FFid;
    }

    public void setFFid(String value) {
        this.FFid = value;
    }

    public String getFFname() {
        return FFname;
    }

    public void setFFname(String value) {
        this.FFname = value;
    }

    public String getFFRstatus() {
        return FFRstatus;
    }

    public void setFFRstatus(String value) {
        this.FFRstatus = value;
    }

    public String getFFRemail() {
        return FFRemail;
    }

    public void setFFRemail(String value) {
        this.FFRemail = value;
    }

    public String getFFRname() {
        return FFRname;
    }

    public void setFFRname(String value) {
        this.FFRname = value;
    }

    public String getFFRcloudcode() {
        return FFRcloudcode;
    }

    public void setFFRcloudcode(String value) {
        this.FFRcloudcode = value;
    }

    //////////////IMARTICK


    public String getiMimg() {
        return iMimg;
    }

    public void setiMimg(String iMimg) {
        this.iMimg = iMimg;
}

    public String getiMname() {
        return iMname;
}

    public void setiMname(String iMname) {
        this.iMname = iMname;
}

    public String getiMdesc() {
        return iMdesc;
}

    public void setiMdesc(String iMdesc) {
        this.iMdesc = iMdesc;
    }

    public String getiMaudio() {
        return iMaudio;
}

    public void setiMaudio(String iMaudio) {
        this.iMaudio = iMaudio;
    }

    public String getiMcover() {
        return iMcover;
}

    public void setiMcover(String iMcover) {
        this.iMcover = iMcover;
    }

    public String getiMthumb() {
        return iMthumb;
    }

    public void setiMthumb(String iMthumb) {
        this.iMthumb = iMthumb;
    }

    public String getiMid() {
        return iMid;
}

    public void setiMid(String iMid) {
        this.iMid = iMid;
    }

    /**
     * Returns the username field declared in the IMARTICK group, or null if unset.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
}

    /**
     * Returns the count as stored text; a missing value is null rather than "0".
     */
    public String getiMcommentCount() {
        return iMcommentCount;
}

    public void setiMcommentCount(String iMcommentCount) {
        this.iMcommentCount = iMcommentCount;
    }

    public String getiMstatus() {
        return iMstatus;
}

    public void setiMstatus(String iMstatus) {
        this.iMstatus = iMstatus;
    }

    public String getiMviewCount() {
        return iMviewCount;
}

    public void setiMviewCount(String iMviewCount) {
        this.iMviewCount = iMviewCount;
    }

    public String getiMalbumName() {
        return iMalbumName;
}

    public void setiMalbumName(String iMalbumName) {
        this.iMalbumName = iMalbumName;
    }

    public String getiMartistEmail() {
        return iMartistEmail;
}

    public void setiMartistEmail(String iMartistEmail) {
        this.iMartistEmail = iMartistEmail;
    }

    public String getiMalbumId() {
        return iMalbumId;
}

    public void setiMalbumId(String iMalbumId) {
        this.iMalbumId = iMalbumId;
    }

    public String getiMalbumCount() {
        return iMalbumCount;
}

    public void setiMalbumCount(String iMalbumCount) {
        this.iMalbumCount = iMalbumCount;
}

    public String getiMuid() {
        return iMuid;
}

    public void setiMuid(String iMuid) {
        this.iMuid = iMuid;
}

    //////////////MUSIC
    public String getMid() {
    return this.Mid;
}
    public void setMid(String value) {
    this.Mid = value;
}

    public String getMdownloads() {
    return this.Mdownloads;
}
    public void setMdownloads(String value) {
    this.Mdownloads = value;
}

    public String getMdownloadable() {
    return this.Mdownloadable;
}
    public void setMdownloadable(String value) {
    this.Mdownloadable = value;
}

    /**
     * The view count stays a String; nothing here increments or validates it.
     */
    public String getMviewCount() {
    return this.MviewCount;
}
    public void setMviewCount(String value) {
    this.MviewCount = value;
}

    public String getMstatus() {
    return this.Mstatus;
}
    public void setMstatus(String value) {
    this.Mstatus = value;
}

    public String getMuid() {
    return this.Muid;
}
    public void setMuid(String value) {
    this.Muid = value;
}

    public String getMtitle() {
    return this.Mtitle;
}
    public void setMtitle(String value) {
    this.Mtitle = value;
}

    public String getMaudio() {
    return this.Maudio;
}
    public void setMaudio(String value) {
    this.Maudio = value;
}

    public String getMimg() {
    return this.Mimg;
}
    public void setMimg(String value) {
    this.Mimg = value;
}

    public String getMname() {
    return this.Mname;
}
    public void setMname(String value) {
    this.Mname = value;
}

    public String getMdesc() {
    return this.Mdesc;
}
    public void setMdesc(String value) {
    this.Mdesc = value;
}

    /**
     * Reads the Mthumb field declared among the IMARTICK fields, not iMthumb.
     */
    public String getMthumb() {
    return this.Mthumb;
}
    public void setMthumb(String value) {
    this.Mthumb = value;
}

    public String getMtrack() {
    return this.Mtrack;
}
    public void setMtrack(String value) {
    this.Mtrack = value;
}

    public String getMcover() {
    return this.Mcover;
}
    public void setMcover(String value) {
    this.Mcover = value;
}

    public String getMartistEmail() {
    return this.MartistEmail;
}
    public void setMartistEmail(String value) {
    this.MartistEmail = value;
}

    public String getMalbumName() {
    return this.MalbumName;
}
    public void setMalbumName(String value) {
    this.MalbumName = value;
}

    /**
     * MalbumId and iMalbumId are distinct fields; setting one leaves the other unchanged.
     */
    public String getMalbumId() {
    return this.MalbumId;
}
    public void setMalbumId(String value) {
    this.MalbumId = value;
}

    public String getMalbumCount() {
    return this.MalbumCount;
}
    public void setMalbumCount(String value) {
    this.MalbumCount = value;
}

    //NICHE
    public String getFtitle() {
    return this.Ftitle;
}
    public void setFtitle(String value) {
    this.Ftitle = value;
}

    public String getFthumb() {
    return this.Fthumb;
}
    public void setFthumb(String value) {
    this.Fthumb = value;
}

    public String getFpicture() {
    return this.Fpicture;
}
    public void setFpicture(String value) {
    this.Fpicture = value;
}

    public String getFuid() {
    return this.Fuid;
}
    public void setFuid(String value) {
    this.Fuid = value;
}

    public String getFname() {
    return this.Fname;
}
    public void setFname(String value) {
    this.Fname = value;
}

    public String getFgroupCount() {
    return this.FgroupCount;
}
    public void setFgroupCount(String value) {
    this.FgroupCount = value;
}

    public String getFgroupID() {
    return this.FgroupID;
}
    public void setFgroupID(String value) {
    this.FgroupID = value;
}

    /**
     * The price stays as text, so formatting such as "10.00" is kept exactly as set.
     */
    public String getFprice() {
    return this.Fprice;
}
    public void setFprice(String value) {
    this.Fprice = value;
}


    public String getFtwitter() {
    return this.Ftwitter;
}
    public void setFtwitter(String value) {
    this.Ftwitter = value;
}

    public String getFfacebook() {
    return this.Ffacebook;
}
    public void setFfacebook(String value) {
    this.Ffacebook = value;
}

    public String getFemail() {
    return this.Femail;
}
    public void setFemail(String value) {
    this.Femail = value;
}

    public String getFintagram() {
    return this.Fintagram;
}
    public void setFintagram(String value) {
    this.Fintagram = value;
}

    public String getFphone() {
    return this.Fphone;
}
    public void setFphone(String value) {
    this.Fphone = value;
}

    public String getFdesc() {
    return this.Fdesc;
}
    public void setFdesc(String value) {
    this.Fdesc = value;
}

    public String getFimage() {
    return this.Fimage;
}
    public void setFimage(String value) {
    this.Fimage = value;
}

    public String getFwhataspp() {
    return this.Fwhataspp;
}
    public void setFwhataspp(String value) {
    this.Fwhataspp = value;
}

    public String getFweb() {
    return this.Fweb;
}
    public void setFweb(String value) {
    this.Fweb = value;
}

    public String getFfabric() {
    return this.Ffabric;
}
    public void setFfabric(String value) {
    this.Ffabric = value;
}

    /**
     * Accessors for iMtrack, declared in the IMARTICK group; it is a separate field from Mtrack.
     */
    public String getiMtrack() {
        return iMtrack;
    }

    public void setiMtrack(String iMtrack) {
        this.iMtrack = iMtrack;
    }

    /**
     * Returns the public country field, so a direct assignment and setCountry give the same
     * result.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Public, so callers may write it directly; because setCountry only assigns, bypassing it
     * changes nothing.
     */
    public String country;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Public like country; getLanguage and setLanguage give the same result as direct access.
     */
    public String language;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Public and distinct from the Fphone and aphone fields above.
     */
    public String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Public and distinct from the Femail, aemail and FFemail fields above.
     */
    public String email;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Public and distinct from aaddress; defaults to null like the rest.
     */
    public String address;
}
