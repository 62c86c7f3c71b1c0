/*
 * Keeps a local SQLite cache of the app's catalogue and serves it back as Cursors. The catalogue
 * covers radio stations, churches, banners, news, programs and their track lists, music, music
 * channels and track lists, events, per-language counts, subcategories and video lists. Incoming
 * records arrive as HashMap<String,String> keyed by lower-case field names. Each save method
 * copies those entries onto table columns, then upserts by the UID column: it queries for a
 * matching row, then updates, inserts or deletes depending on whether a row exists and, for most
 * tables, on the record's "status" entry. Each data method reassigns the shared db field from
 * getWritableDatabase() before use, and the Cursors it returns belong to the caller to read and
 * close.
 */
package org.quateto.lw.lwtunes.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DataSql extends SQLiteOpenHelper {
    Context context;
    /**
     * Latest handle from getWritableDatabase(), reassigned at the start of every data method;
     * onCreate and onUpgrade use their own db parameter, which shadows this field.
     */
    SQLiteDatabase db;
    String col="Name";
    /**
     * Column-name constants used when building ContentValues and selections; the CREATE strings in
     * onCreate spell the same names literally, so renaming a column means changing both places.
     */
    String ID="_id";
    String UID="UID";
    String PUID="PUID";
    String UUID="UUID";
    String TITLE="Title";
    String Favorite="Favorite";
    String Username="Username";
    String TopArtist="TopArtist";
    String Language="Language";
    /**
     * These hold the CREATE TABLE statements; they are filled only inside onCreate and are not
     * read anywhere else.
     */
    String stations;
    String news;
    String programs;
    String programslist;
    String music;
    String music_channel;
    String musiclist;
    String events;
    String lang;
    String CCount;
    String slider;
    String church;
    String sub_cag;
    String video_list;

    /**
     * Opens the "LWG2k17.db" file at schema version 19; raising that number makes the helper call
     * onUpgrade on existing installs, which discards every cached table.
     */
    public DataSql(Context context) {
        super(context, "LWG2k17.db", null, 19);
        this.context=context;
        Log.d("Constructor","Constructor LWR created");

    }

    /**
     * Called by SQLiteOpenHelper only when the database file has no schema yet, and again from
     * onUpgrade after all tables are dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SaveStation never writes Favorite, so an update from the server keeps the flag that
        // UpdateFavorite set on that row.
        stations="Create table stations (_id integer primary key autoincrement," +
                "UID varchar(50),Title varcahr(200),About TEXT,Link TEXT,Thumb TEXT,Cover TEXT," +
                "CommentCount varcahr(200),ViewCount varcahr(200),Type varcahr(200)," +
                "Date varcahr(200),ListenCount varcahr(200),Favorite varcahr(200)," +
                "Username varcahr(200),Country varcahr(300),Language varcahr(200));";
        // ODR is the sort key for getNews, and Status holds the raw status value that updatetNews
        // also uses to decide whether to delete.
        news="Create table news (_id integer primary key autoincrement," +
                "UID varcahr(50), PUID VARCAHR(50),Title varcahr(200),Thumb TEXT,VideoLink TEXT," +
                "Views varcahr(200),Comments varcahr(200),Description TEXT,Status TEXT,LikeCount varcahr(200)," +
                "CommentCount varcahr(200),ShareCount varcahr(200),ODR VARCHAR(50),Downloadable varcahr(200),Date VARCHAR(50),Username varcahr(200));";
        programs="Create table programs (_id integer primary key autoincrement," +
                "UID varcahr(50),ArtistName VARCAHR(200),Cover TEXT,Thumb TEXT, AlbumName TEXT,AlbumCount TEXT," +
                "Views TEXT,Description TEXT);";
        // PUID is the grouping key that getProgramsList filters on; UID stays the per-row upsert
        // key.
        programslist="Create table programslist (_id integer primary key autoincrement," +
                "UID varcahr(50),PUID varcahr(50),ArtistName VARCAHR(200),TrackName TEXT,TrackLink TEXT," +
                "Cover TEXT, Thumb TEXT," +
                "Views TEXT);";
        // UUID groups banners so getStationSlider can fetch one group at a time, while UID still
        // identifies a single banner for upserts.
        slider="Create table slider (_id integer primary key autoincrement," +
                "UID VARCAHR(50),UUID VARCAHR(100),Title VARCAHR(100)," +
                "Image TEXT,Link TEXT, Date VARCHAR(50));";

        music="Create table music (_id integer primary key autoincrement," +
                "UID VARCHAR(50),Track VARCHAR(200),Artist TEXT,Description TEXT,Audio TEXT,Art TEXT," +
                "Views VARCAHR(200),Downloads VARCAHR(200),Downloadable VARCAHR(200), Date VARCHAR(50));";

        music_channel="Create table music_channel (_id integer primary key autoincrement," +
                "UID varcahr(50),ArtistName varcahr(200),Cover TEXT, Thumb TEXT,AlbumName TEXT,AlbumCount TEXT," +
                "TopArtist TEXT,Views TEXT);";
        musiclist="Create table musiclist (_id integer primary key autoincrement," +
                "UID varcahr(50),PUID varcahr(50),ArtistName varcahr(200),TrackName TEXT,TrackLink TEXT," +
                "Cover TEXT, Thumb TEXT," +
                "Views TEXT);";
        events="Create table events (_id integer primary key autoincrement," +
                "UID varcahr(50),UUID varcahr(50),Title TEXT,Cover TEXT, Type TEXT, Link TEXT, Status TEXT," +
                "Description TEXT, Email TEXT,Phone TEXT,Views TEXT, ODR TEXT,Date TEXT);";
        // One row per Language value, upserted by updatetLanguage on Language rather than UID;
        // getlanguage orders by the Stations column.
        lang="Create table lang (_id integer primary key autoincrement," +
                "Stations VARCAHR(50),Language TEXT);";
        church="Create table church (_id integer primary key autoincrement," +
                "UID varcahr(50),Title VARCAHR(200),About TEXT,Link TEXT,Thumb TEXT,Cover TEXT," +
                "CommentCount VARCAHR(200),ViewCount VARCAHR(200),Type VARCAHR(200)," +
                        "Date VARCAHR(200),ListenCount VARCAHR(200)," +
                        "Username VARCAHR(200),Country VARCAHR(300)," +
                        "Phone VARCAHR(20),Email VARCAHR(300),Address TEXT);";
        // The SQL table name is subCag, not sub_cag; every query in this class uses "subCag".
        sub_cag="Create table subCag (_id integer primary key autoincrement," +
                "UID VARCAHR(50),Title VARCAHR(200),Thumb TEXT,PUID VARCAHR(50),Date VARCHAR(50));";
        // The table is named videoList, and its view column is the singular "View", unlike the
        // "Views" column in other tables.
        video_list="Create table videoList (_id integer primary key autoincrement," +
                "UID VARCAHR(50), PUID VARCAHR(50),Title varcahr(200),Thumb TEXT,VideoLink TEXT," +
                "View TEXT, Date VARCHAR(50));";
        // Statements run in order inside one try; an exception stops the remaining ones and is
        // only logged, so onCreate still returns normally.
        try{
            db.execSQL(stations);
            db.execSQL(news);
            db.execSQL(programs);
            db.execSQL(programslist);
            db.execSQL(slider);
            db.execSQL(music);
            db.execSQL(music_channel);
            db.execSQL(musiclist);
            db.execSQL(events);
            db.execSQL(lang);
            db.execSQL(church);
            db.execSQL(sub_cag);
            db.execSQL(video_list);
            Log.d("Table","Table created");
        }catch (Exception e){
            Log.e("error", e.toString());
        }

    }
    /**
     * Upserts one station keyed by arr's "uid". arr must carry a "status" entry, because
     * status.equals is called on it. With status "deleted", an existing row is removed and a
     * missing one is not inserted. Any other status updates an existing row or inserts a new one.
     * For example, uid "s1" with status "active" inserts on the first call and updates on later
     * calls.
     */
    public void SaveStation(HashMap<String,String> arr){
        db=this.getWritableDatabase();

        // Date is stamped with the save time in the Africa/Lagos zone (UTC+1), formatted as
        // abbreviated month, day, then 12-hour time with AM/PM. For example, 13:30 UTC renders
        // with a time part of "02:30 PM". The month name follows the device's default locale.
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        // Column keys come from the constants or literals, and values from arr's lower-case keys.
        // A key missing from arr puts null, which stores SQL NULL in that column.
        values.put(UID,arr.get("uid") );
        values.put(TITLE,arr.get("title"));
        values.put("About",arr.get("about"));
        values.put(TITLE,arr.get("title"));
        values.put("Link",arr.get("link"));
        values.put("Thumb",arr.get("thumb"));
        values.put("Country",arr.get("country"));
        values.put(Language,arr.get("lang"));
        values.put("Cover",arr.get("cover"));
        values.put("CommentCount",arr.get("comment"));
        values.put("ViewCount",arr.get("view"));
        values.put("Type",arr.get("type"));
        // Unlike updatetNews, updatetMusic and updatetEvents, which copy the server's "date", this
        // stores the local time of the save.
        values.put("Date",now);
        values.put(Username,arr.get("username"));
        Cursor c=null;
        // The lookup only needs to count matches, so the projection is kept to _id and UID.
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try {
            // Every row whose UID matches is affected together, so duplicate UIDs are all updated
            // or all deleted by the statements below.
            c = db.query("stations", by, UID + " =? ", where, null, null, null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("stations", UID + " =? ", where);
                }else {
                    db.update("stations", values, UID + " =? ", where);
                }
            }else {
                if (!status.equals("deleted")) {
                    db.insert("stations", null, values);
                }

            }
        }finally {
            // The finally block closes the lookup cursor even if the delete, update or insert
            // throws.
            if (c != null){
                c.close();
            }
        }

    }
    /**
     * Same upsert-by-UID rules as SaveStation, applied to the church table. It adds Phone, Email
     * and Address, and writes neither Type nor Language.
     */
    public void UpdateChurch(HashMap<String,String> arr){
        db=this.getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,arr.get("uid") );
        values.put(TITLE,arr.get("title"));
        values.put("About",arr.get("about"));
        values.put(TITLE,arr.get("title"));
        values.put("Link",arr.get("link"));
        values.put("Thumb",arr.get("thumb"));
        values.put("Country",arr.get("country"));
        values.put("Cover",arr.get("cover"));
        values.put("CommentCount",arr.get("comment"));
        values.put("ViewCount",arr.get("view"));
        values.put("Date",now);
        values.put(Username,arr.get("username"));
        values.put("Phone",arr.get("phone"));
        values.put("Email",arr.get("email"));
        values.put("Address",arr.get("address"));
        Cursor c=null;
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try {
            c = db.query("church", by, UID + " =? ", where, null, null, null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("church", UID + " =? ", where);
                }else {
                    db.update("church", values, UID + " =? ", where);
                }
            }else {
                if (!status.equals("deleted")) {
                    db.insert("church", null, values);
                }

            }
        }finally {
            if (c != null){
                c.close();
            }
        }

    }

    /**
     * Upserts one banner in slider by UID, with the same "status" handling as SaveStation. UUID is
     * stored so getStationSlider can group banners.
     */
    public void SaveBanner(HashMap<String,String> arr ){
        db=this.getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,arr.get("uid") );
        values.put(UUID,arr.get("uuid"));
        values.put(TITLE,arr.get("title"));
        values.put("Image",arr.get("image"));
        values.put("Link",arr.get("link"));
        values.put("Date", now);

        Cursor c=null;
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try{
            c=db.query("slider",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("slider",UID+" =? ",where);
                }else {
                    db.update("slider",values,UID+" =? ",where);
                }

            }else{
                if (!status.equals("deleted")) {
                    db.insert("slider",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * Empties the stations table but keeps its schema; Favorite flags go with the rows.
     */
    public void DelStation(){
        db=this.getWritableDatabase();
        db.delete("stations",null,null);
    }
    /**
     * Searches station titles, most viewed first. An empty title runs a fixed LIKE '%None%'
     * filter, so it returns only titles containing "None". Otherwise the title is bound inside %…%
     * wildcards. For example, "fm" becomes "%fm%" and matches "Hope FM", because SQLite LIKE
     * ignores ASCII case. Any % or _ typed in title also acts as a wildcard.
     */
    public Cursor getStation(String title){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","About","Link","Thumb","Cover","CommentCount","ViewCount",
        "Type", "Username","Country","Language"};
        Cursor c;
        if (title.equals("")){
            c=db.query("stations",by,TITLE+" LIKE "+"'%"+"None"+"%'",null,null,null,"ViewCount desc");
        }else{
            String where[]={"%"+title+"%"};
            c=db.query("stations",by,TITLE+" LIKE ?",where,null,null,"ViewCount desc");
        }

        return c;
    }
    /**
     * Returns null, not an empty cursor, when username is empty, so callers must check for null.
     * Otherwise it does an exact, case-sensitive match on Username.
     */
    public Cursor getStationByUsername(String username){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","About","Link","Thumb","Cover","CommentCount","ViewCount",
                "Type", "Username","Country","Language"};
        Cursor c=null;
        if (!username.equals("")){
            String where[]={username};
            c=db.query("stations",by,Username+" =? ",where,null,null,"ViewCount desc");
        }

        return c;
    }
    /**
     * Same contract as getStationByUsername: null for an empty language, otherwise an exact match
     * on the Language column.
     */
    public Cursor getStationBylanguage(String language){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","About","Link","Thumb","Cover","CommentCount","ViewCount",
                "Type", "Username","Country","Language"};
        Cursor c=null;
        if (!language.equals("")){
            String where[]={language};
            c=db.query("stations",by,Language+" =? ",where,null,null,"ViewCount desc");
        }

        return c;
    }
    /**
     * A non-empty key takes priority over type. If key is set, it searches titles; otherwise an
     * empty type lists every station, "Fav" lists favorites, and any other type matches Type with
     * LIKE. Both branches sort by ViewCount descending. Every path assigns c, so this method never
     * returns null.
     */
    public Cursor getStationType(String type,String lang,String key){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","About","Link","Thumb","Cover","CommentCount","ViewCount",
                        "Type", "Username","Country","Language"};
        Cursor c=null;
       // lang equal to "all" means no row cap. For example, ("Gospel", "all", "") returns every
       // station whose Type contains "Gospel".
       if (lang.equals("all")){
           // A key search ignores type and is never capped, in either branch.
           if (!key.equals("")){
               String where1[]={"%"+key+"%"};
               c=db.query("stations",by,TITLE+" Like ?",where1,null,null,"ViewCount desc");
           }else{
               if (type.equals("")){
                   c=db.query("stations",by,null,null,null,null,"ViewCount desc");

               }else if(type.equals("Fav")){
                   // Matches the exact value "yes", so a favorite must be stored through
                   // UpdateFavorite with that lower-case value to appear here.
                   String where1[]={"yes"};
                   c=db.query("stations",by,Favorite+" =? ",where1,null,null,"ViewCount desc");
               }else{
                   String where1[]={"%"+type+"%"};
                   c=db.query("stations",by,"Type LIKE ?",where1,null,null,"ViewCount desc");
               }
           }

        }else{
           // Any other value only caps the unfiltered results at 20 rows
           if (!key.equals("")){
               String where1[]={"%"+key+"%"};
               c=db.query("stations",by,TITLE+" Like ?",where1,null,null,"ViewCount desc");
           }else{
               if (type.equals("")){
                   // The limit is appended to the orderBy argument, which query() places after
                   // ORDER BY. The SQL therefore ends "ORDER BY ViewCount desc limit 20". For
                   // example, ("", "en", "") returns the 20 most-viewed stations.
                   c=db.query("stations",by,null,null,null,null,"ViewCount desc limit 20");

               }else if(type.equals("Fav")){
                   String where1[]={"yes"};
                   c=db.query("stations",by,Favorite+" =? ",where1,null,null,"ViewCount desc limit 20");
               }else{
                   String where1[]={"%"+type+"%"};
                   c=db.query("stations",by,"Type LIKE ?",where1,null,null,"ViewCount desc limit 20");
               }
           }
        }


        return c;
    }
    /**
     * Lists churches ordered by ViewCount ascending, the opposite of the station queries. A
     * non-empty type filters the Type column with %type% LIKE. Type is not part of the projection,
     * so callers cannot read it back.
     */
    public Cursor getChurch(String type){
        db=this.getWritableDatabase();
         String by[] ={"_id","UID","Title","About","Link","Thumb","Cover","CommentCount","ViewCount",
                "Username","Country","Phone","Email","Address"};
        Cursor c;
        if (type.equals("")){
            c=db.query("church",by,null,null,null,null,"ViewCount asc");
        }else{
            String where[]={"%"+type+"%"};
            c=db.query("church",by,"Type LIKE ?",where,null,null,"ViewCount asc");
        }

        return c;
    }
    /**
     * Returns null for an empty username; otherwise returns rows with exactly that Username, most
     * viewed first.
     */
    public Cursor getChurchByUsername(String username){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","About","Link","Thumb","Cover","CommentCount","ViewCount",
                "Username","Country","Phone","Email","Address"};
        Cursor c=null;
        if (!username.equals("")){
            String where[]={username};
            c=db.query("church",by,Username+" =? ",where,null,null,"ViewCount desc");
        }

        return c;
    }
    /**
     * Removes every church row; the table itself remains.
     */
    public void DelChurch(){
        db=this.getWritableDatabase();
        db.delete("church",null,null);
    }

    /**
     * Sets Favorite on an existing station only; a uid with no cached row is ignored, because
     * nothing is inserted. The status text is stored as given, and getStationType's "Fav" filter
     * matches only "yes".
     */
    public void UpdateFavorite(String uid,String status){
        db=this.getWritableDatabase();
        ContentValues values= new ContentValues();
        values.put(Favorite,status);
        Cursor c=null;
        String by[]={"_id",UID};
        String where[]={uid};
        c=db.query("stations",by,UID+" =? ",where,null,null,null);
        if (c.getCount()>=1){
            db.update("stations",values,UID+" =? ",where);
        }

    }

    /**
     * Returns the Link of the station with this UID, or "" when none matches. Index 3 is Link in
     * the projection _id, UID, Title, Link. If several rows share the UID, the loop leaves the
     * last row's link.
     */
    public String getCurrentStation(String uid){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","Link"};
        Cursor c=null;
        String where[]={uid};
        String link="";
        c=db.query("stations",by,UID+" =? ",where,null,null,null);
        while (c.moveToNext()){
            link=c.getString(3);
        }
        return link;
    }
    /**
     * Same lookup as getCurrentStation, but by exact Title; it returns "" when no title matches
     * and the last match's link when several do.
     */
    public String getCurrentStationByname(String title){
        db=this.getWritableDatabase();
        String by[] ={"_id","UID","Title","Link"};
        Cursor c=null;
        String where[]={title};
        String link="";
        c=db.query("stations",by,TITLE+" =? ",where,null,null,null);
        while (c.moveToNext()){
            link=c.getString(3);
        }
        return link;
    }

    /**
     * Upserts a subcategory by UID with no status check, so this path never deletes rows. Date is
     * the local save time.
     */
    public void updatetSubCag(HashMap<String,String> arr){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,arr.get("uid") );
        values.put(TITLE,arr.get("title"));
        values.put("Thumb",arr.get("thumb"));
        values.put(PUID,arr.get("puid"));
        values.put("Date", now);
        String by[] ={"_id","UID","Title","Thumb",PUID,"Date"};
        Cursor c=null;
        String where[]={arr.get("uid")};
        c=db.query("subCag",by,UID+" =? ",where,null,null,null);
        if (c.getCount()>=1){
            db.update("subCag",values,UID+" =? ",where);
        }else{
            db.insert("subCag",null,values);

        }
    }
    /**
     * Upserts a news item by UID. Both "deleted" and "offline" count as removal: an existing row
     * is deleted and a missing one is not inserted. For example, status "offline" on an unknown
     * uid changes nothing. The map must contain "status", because equals is called on it.
     */
    public void updatetNews(HashMap<String,String> map){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,map.get("uid") );
        values.put(PUID,map.get("puid"));
        values.put("Title",map.get("title"));
        values.put("Thumb",map.get("thumb"));
        values.put("VideoLink",map.get("videolink"));
        values.put("Views",map.get("view"));
        values.put("Comments",map.get("comments"));
        values.put("Description",map.get("description"));
        values.put("Status",map.get("status"));
        values.put("LikeCount",map.get("likecount"));
        values.put("CommentCount",map.get("commentcount"));
        values.put("ShareCount",map.get("sharecount"));
        values.put("ODR",map.get("odr"));
        values.put("Downloadable",map.get("downloadable"));
        // Date is copied from the map as the server sent it, not stamped locally.
        values.put("Date",map.get("date"));




        Cursor c=null;
        // The projection only matters for getCount; the column list does not affect which rows
        // match.
        String by[]={"_id",UID,PUID,"Title","Thumb","VideoLink","Views","Comments",
                "Description","Status","ODR","Downloadable","Date"};
        String where[]={map.get("uid")};
        String status=map.get("status");
        try {
            c=db.query("news",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted") || status.equals("offline")){
                    db.delete("news",UID+" =? ",where);
                }else {
                    db.update("news",values,UID+" =? ",where);
                }
            }else{
                if (!status.equals("deleted") && !status.equals("offline")){
                    db.insert("news",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * An empty puid returns all news; otherwise it returns the rows with that PUID. Both are
     * ordered by ODR ascending. ODR is declared VARCHAR, so the ordering depends on how the server
     * formats it.
     */
    public Cursor getNews(String puid){
        db=getWritableDatabase();
        String by[]={"_id",UID,PUID,"Title","Thumb","VideoLink","Views","Comments",
                "Description","LikeCount","CommentCount","ShareCount","Status","ODR","Downloadable","Date"};
        Cursor c;
        String where[]={puid};
        if (puid.equals("")){
            c=db.query("news",by,null,null,null,null,"ODR asc");
        }else{
            c=db.query("news",by,PUID+" =? ",where,null,null,"ODR asc");
        }

        return c;
    }
    /**
     * Returns the banners sharing one UUID in insertion order; an updated banner keeps its _id and
     * therefore its position.
     */
    public Cursor getStationSlider(String uuid){
        db=this.getWritableDatabase();
        String where[]={uuid};
        Cursor c;
        String by[]={"_id",UID,UUID,"Title","Image","Link"};
        c=db.query("slider",by,UUID+" =? ",where,null,null,"_id asc");
        return c;
    }

    /**
     * Upserts a video by UID with no status handling, so this path never removes rows. View and
     * Date are overwritten on every call.
     */
    public void updatetVideoList(HashMap<String,String> arr){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,arr.get("uid") );
        values.put(PUID,arr.get("puid"));
        values.put(TITLE,arr.get("title"));
        values.put("Thumb",arr.get("thumb"));
        values.put("VideoLink",arr.get("videolink"));
        values.put("View",arr.get("view"));
        values.put("Date", now);
        String by[]={"_id",UID,PUID,"Title","Thumb","VideoLink","View","Date"};
        String where[]={arr.get("uid")};
        Cursor c=null;
        c=db.query("videoList",by,UID+" =? ",where,null,null,null);
        if (c.getCount()>=1){

            db.update("videoList",values,UID+" =? ",where);
        }else{
            db.insert("videoList",null,values);

        }

    }
    /**
     * Upserts a program by UID, with the "deleted" status handling of SaveStation. The Views
     * column is never written here.
     */
    public void SaveProgram(HashMap<String,String> arr){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values= new ContentValues();
        values.put(UID,arr.get("uid"));
        values.put("ArtistName",arr.get("artist"));
        values.put("Cover",arr.get("cover"));
        values.put("Thumb",arr.get("thumb"));
        values.put("AlbumName",arr.get("album"));
        values.put("AlbumCount",arr.get("count"));
        values.put("Description", arr.get("description"));
        ;Cursor c=null;
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try {
            c=db.query("programs",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("programs",UID+" =? ",where);
                }else {
                    db.update("programs",values,UID+" =? ",where);
                }
            }else{
                if (!status.equals("deleted")) {
                    db.insert("programs",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * Checks sqlite_master first because delete() on a table that does not exist throws an
     * SQLiteException. If the programs table exists, all its rows are removed.
     */
    public void DelPrograms(){
        db=this.getWritableDatabase();

        String myquery="select DISTINCT tbl_name from sqlite_master where tbl_name = 'programs'";
        Cursor cursor = db.rawQuery(myquery, null);
        if(cursor!=null){
            if(cursor.getCount()>0){
                db.delete("programs",null,null);
            }
            cursor.close();
        }

    }
    /**
     * Upserts a program track by UID, grouped by PUID. The "link" key is stored as TrackLink, and
     * "deleted" removes the row.
     */
    public void SaveProgramsList(HashMap<String,String> arr){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values= new ContentValues();
        values.put(UID,arr.get("uid"));
        values.put(PUID,arr.get("puid"));
        values.put("ArtistName",arr.get("artist"));
        values.put("TrackName",arr.get("track"));
        values.put("TrackLink",arr.get("link"));
        values.put("Cover",arr.get("cover"));
        values.put("Thumb",arr.get("thumb"));
        values.put("Views",arr.get("views"));


        Cursor c=null;
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try {
            c=db.query("programslist",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("programslist",UID+" =? ",where);
                }else {
                    db.update("programslist",values,UID+" =? ",where);
                }
            }else{
                if (!status.equals("deleted")) {
                    db.insert("programslist",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * Newest-inserted programs come first. An update keeps a row's _id, so an updated program
     * keeps its place.
     */
    public Cursor getPrograms(){
        db=this.getWritableDatabase();
        String by[]={"_id",UID,"ArtistName","Cover","Thumb","AlbumName","AlbumCount","Description"};
        Cursor c;
        c=db.query("programs",by,null,null,null,null,"_id desc");
        return c;
    }
    /**
     * limit is appended as raw SQL after the ORDER BY clause, so it must be numeric text. For
     * example, "5" yields "ORDER BY _id desc limit 5" and returns the five most recently inserted
     * programs.
     */
    public Cursor getLimitPrograms(String limit){
        db=this.getWritableDatabase();
        String by[]={"_id",UID,"ArtistName","Cover","Thumb","AlbumName","AlbumCount","Description"};
        Cursor c;
        c=db.query("programs",by,null,null,null,null,"_id desc limit "+limit);
        return c;
    }
    /**
     * Returns the tracks of one program group by exact PUID, most recently inserted first.
     */
    public Cursor getProgramsList(String puid){
        db=getWritableDatabase();
        String by[]={"_id",UID,PUID,"ArtistName","TrackName","TrackLink","Cover","Thumb","Views"};
        Cursor c;
        String where[]={puid};
        c=db.query("programslist",by,PUID+" =? ",where,null,null,"_id desc");
        return c;
    }

    /**
     * Upserts a track in the music table by UID, removing it on "deleted" or "offline" like
     * updatetNews. The map's "details" key fills Description, and Date is taken from the map.
     */
    public void updatetMusic(HashMap<String,String> map){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,map.get("uid") );
        values.put("Track",map.get("track"));
        values.put("Artist",map.get("artist"));
        values.put("Description",map.get("details"));
        values.put("Audio",map.get("audio"));
        values.put("Art",map.get("art"));
        values.put("Views",map.get("view"));
        values.put("Downloads",map.get("downloads"));
        values.put("Downloadable",map.get("downloadable"));
        values.put("Date",map.get("date"));

        Cursor c=null;
        String by[]={"_id",UID,UID,"Track"};
        String where[]={map.get("uid")};
        String status=map.get("status");
        try {
            c=db.query("music",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted") || status.equals("offline")){
                    db.delete("music",UID+" =? ",where);
                }else {
                    db.update("music",values,UID+" =? ",where);
                }
            }else{
                if (!status.equals("deleted") && !status.equals("offline")){
                    db.insert("music",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * "all" returns every track in insertion order. Any other value is appended as a LIMIT after
     * ORDER BY, so "10" returns the first ten rows by _id.
     */
    public Cursor getMusics(String limit){
        db=this.getWritableDatabase();
        String by[]={"_id",UID,"Track","Artist","Description","Audio","Art",
                "Views","Downloads","Downloadable","Date"};
        Cursor c;
        String where[]={limit};
        if (limit.equals("all")){
            c=db.query("music",by,null,null,null,null,"_id asc");
        }else{
            c=db.query("music",by,null,null,null,null,"_id asc limit "+limit);

        }
        return c;
    }
    /**
     * Writes to music_channel, not to the music table. When no row exists and status is "deleted",
     * the delete matches zero rows, so nothing changes. TopArtist is stored from "topartist" and
     * is read by getTopMusicChannel.
     */
    public void SaveMusic(HashMap<String,String> arr){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values= new ContentValues();
        values.put(UID,arr.get("uid"));
        values.put("ArtistName",arr.get("artist"));
        values.put("Cover",arr.get("cover"));
        values.put("Thumb",arr.get("thumb"));
        values.put("AlbumName",arr.get("album"));
        values.put("AlbumCount",arr.get("count"));
        values.put("TopArtist",arr.get("topartist"));


        Cursor c=null;
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try {
            c=db.query("music_channel",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("music_channel",UID+" =? ",where);
                }else {
                    db.update("music_channel",values,UID+" =? ",where);
                }
            }else{
                if (status.equals("deleted")){
                    db.delete("music_channel",UID+" =? ",where);
                }else {
                    db.insert("music_channel",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * Upserts a channel track in musiclist by UID under its PUID. "deleted" on a missing row runs
     * a delete that matches nothing.
     */
    public void SaveMusicList(HashMap<String,String> arr){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values= new ContentValues();
        values.put(UID,arr.get("uid"));
        values.put(PUID,arr.get("puid"));
        values.put("ArtistName",arr.get("artist"));
        values.put("TrackName",arr.get("track"));
        values.put("TrackLink",arr.get("link"));
        values.put("Cover",arr.get("cover"));
        values.put("Thumb",arr.get("thumb"));


        Cursor c=null;
        String by[]={"_id",UID};
        String where[]={arr.get("uid")};
        String status=arr.get("status");
        try {
            c=db.query("musiclist",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted")){
                    db.delete("musiclist",UID+" =? ",where);
                }else {
                    db.update("musiclist",values,UID+" =? ",where);
                }
            }else{
                if (status.equals("deleted")){
                    db.delete("musiclist",UID+" =? ",where);
                }else {
                    db.insert("musiclist",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * No orderBy is given, so rows come back in whatever order SQLite chooses.
     */
    public Cursor getMusicChannel(){
        db=this.getWritableDatabase();
        Cursor cursor=null;
        String by[]={"_id",UID,"ArtistName","Cover","Thumb","AlbumName","AlbumCount","TopArtist"};
        cursor=db.query("music_channel",by,null,null,null,null,null);
        return cursor;

    }
    /**
     * Matches TopArtist exactly equal to "Yes", with a capital Y, because "=" is case-sensitive.
     * limit is appended after ORDER BY _id desc, so "4" returns the four newest top channels.
     */
    public Cursor getTopMusicChannel(String limit){
        db=this.getWritableDatabase();
        Cursor cursor=null;
        String by[]={"_id",UID,"ArtistName","Cover","Thumb","AlbumName","AlbumCount","TopArtist"};
        String where[]={"Yes"};
        cursor=db.query("music_channel",by,TopArtist+" =? ",where,null,null,"_id desc limit "+limit);
        return cursor;
    }
    /**
     * Returns the channel rows with exactly this UID, normally one row, in an unspecified order.
     */
    public Cursor getAMusicChannel(String uid){
        db=getWritableDatabase();
        String where[]={uid};
        String by[]={"_id",UID,"ArtistName","Cover","Thumb","AlbumName",
                "AlbumCount","TopArtist"};
        Cursor cursor=db.query("music_channel",by,UID+" =? ",where,null,null,null);
        return cursor;
    }
    /**
     * Returns a channel's tracks by exact PUID, with no ORDER BY.
     */
    public Cursor getMusicList(String puid){
        db=getWritableDatabase();
        String by[]={"_id",UID,PUID,"ArtistName","TrackName","TrackLink","Cover","Thumb"};
        String where[]={puid};
        Cursor cursor=db.query("musiclist",by,PUID+" =? ",where,null,null,null);
        return cursor;
    }
    /**
     * Returns null when uid is empty; otherwise it returns music rows with that UID, newest first.
     */
    public Cursor getMusic(String uid){
        db=this.getWritableDatabase();
        String by[]={"_id",UID,"Track","Artist","Description","Audio","Art",
                "Views","Downloads","Downloadable","Date"};
        Cursor cursor=null;
        if (!uid.equals("")){
            String where[]={uid};
            cursor=db.query("music",by,UID+" =? ",where,null,null,"_id desc");
        }
        return cursor;

    }
    /**
     * An empty key runs a query with "limit 0". This yields an empty cursor rather than null, so
     * callers can iterate either result the same way. A non-empty key binds "%key%" three times
     * and matches Track, Artist or Date. For example, "love" finds "Endless Love" by title or any
     * artist whose name contains "love".
     */
    public Cursor SearchMusic(String key){
        db=this.getWritableDatabase();
        String by[]={"_id",UID,"Track","Artist","Description","Audio","Art",
                "Views","Downloads","Downloadable","Date"};
        Cursor cursor;
        if (key.equals("")){
            cursor=db.query("music",by,"Track LIKE '%"+key+"%' or Artist LIKE '%"+key+"%'" +
                            "or Date LIKE '%"+key+"%'",null,null,null,"_id desc limit 0");
        }else{
            String pattern="%"+key+"%";
            String where[]={pattern,pattern,pattern};
            cursor=db.query("music",by,"Track LIKE ? or Artist LIKE ?" +
                            " or Date LIKE ?",where,null,null,"_id desc");
        }

        return cursor;

    }
    /**
     * Removes every row from the music table; music_channel and musiclist are not touched.
     */
    public void DelMusic(){
        db=this.getWritableDatabase();
        db.delete("music",null,null);
    }
    /**
     * Upserts an event by UID, removing it on "deleted" or "offline". The raw status is also
     * stored in the Status column. Date and ODR come from the map.
     */
    public void updatetEvents(HashMap<String,String> map){
        db=getWritableDatabase();
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM-dd hh:mm a");
        String now = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        ContentValues values=new ContentValues();
        values.put(UID,map.get("uid") );
        values.put(UUID,map.get("uuid"));
        values.put(TITLE,map.get("title"));
        values.put("Cover",map.get("cover"));
        values.put("Type",map.get("type"));
        values.put("Link",map.get("link"));
        values.put("Status",map.get("status"));
        values.put("Description",map.get("description"));
        values.put("Email",map.get("email"));
        values.put("Phone",map.get("phone"));
        values.put("Views",map.get("views"));
        values.put("ODR",map.get("odr"));
        values.put("Date",map.get("date"));

        Cursor c=null;
        String by[]={"_id",UID,UUID,"Title"};
        String where[]={map.get("uid")};
        String status=map.get("status");
        try {
            c=db.query("events",by,UID+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                if (status.equals("deleted") || status.equals("offline")){
                    db.delete("events",UID+" =? ",where);
                }else{
                    db.update("events",values,UID+" =? ",where);
                }

            }else{
                if (!status.equals("deleted") && !status.equals("offline")) {
                    db.insert("events",null,values);
                }

            }
        }finally {
            if (c !=null){
                c.close();
            }
        }

    }
    /**
     * Removes every event row; the table itself remains.
     */
    public void DelEvents(){
        db=this.getWritableDatabase();
        db.delete("events",null,null);
    }
    /**
     * An empty uuid returns every event; otherwise it returns the events with that UUID. Both are
     * ordered by ODR ascending.
     */
    public Cursor getEvents(String uuid){
        db=getWritableDatabase();
        Cursor c;
        String by[]={"_id",UID,UUID,TITLE,"Cover","Type","Link","Status",
                "Description", "Email","Phone","Views","ODR","Date"};
        if (uuid.equals("")){

            c=db.query("events",by,null,null,null,null,"ODR asc");
        }else{
            String where[]={uuid};
            c=db.query("events",by,UUID+" =? ",where,null,null,"ODR asc");
        }
        return c;
    }

    /**
     * Keyed by the language text instead of a UID: an existing row for map's "lang" gets its
     * Stations value replaced, otherwise a new row is added. There is no status check, so nothing
     * is deleted here.
     */
    public void updatetLanguage(HashMap<String,String> map){
        db=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("Stations",map.get("stations"));
        values.put(Language,map.get("lang"));
        Cursor c=null;
        String by[]={"_id",Language};
        String where[]={map.get("lang")};
        try {
            c=db.query("lang",by,Language+" =? ",where,null,null,null);
            if (c.getCount()>=1){
                db.update("lang",values,Language+" =? ",where);
            }else {
                db.insert("lang",null,values);
            }
        }finally {
            if (c != null){
                c.close();
            }
        }

    }

    /**
     * An empty lang lists every language; otherwise it returns that exact language. Results are
     * ordered by Stations descending, so languages with the highest value come first.
     */
    public Cursor getlanguage(String lang){
        db=this.getWritableDatabase();
        Cursor cursor;
        String by[]={"_id","Stations",Language};
        if (lang.equals("")){
            cursor=db.query("lang",by,null,null,null,null,"Stations desc");
        }else{
            String where[]={lang};
            cursor=db.query("lang",by,Language+" =? ",where,null,null,"Stations desc");
        }
        return cursor;
    }

    /**
     * An empty puid returns every subcategory; otherwise it returns those under that PUID.
     * Newest-inserted rows come first.
     */
    public Cursor getSubCag(String puid){
        db=this.getWritableDatabase();
        Cursor cursor;
        String by[]={"_id",UID,TITLE,"Thumb",PUID,"Date"};
        if (puid.equals("")){
            cursor=db.query("subCag",by,null,null,null,null,"_id desc");
        }else{
            String where[]={puid};
            cursor=db.query("subCag",by,PUID+" =? ",where,null,null,"_id desc");

        }
        return cursor;
    }

    /**
     * Same empty-versus-filtered rule as getSubCag, applied to videoList by PUID and ordered
     * newest first.
     */
    public Cursor getVideoList(String puid){
        db=this.getWritableDatabase();
        Cursor cursor;
        String by[]={"_id",UID,PUID,"Title","Thumb","VideoLink","View","Date"};
        if (puid.equals("")){
            cursor=db.query("videoList",by,null,null,null,null,"_id desc");
        }else{
            String where[]={puid};
            cursor=db.query("videoList",by,PUID+" =? ",where,null,null,"_id desc");

        }
        return cursor;
    }
    /**
     * Drops all thirteen tables and rebuilds them through onCreate, so every cached row is lost,
     * including station Favorite flags. The next sync refills the tables. If a drop throws an
     * SQLException, the remaining drops and onCreate are skipped, and the failure is only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            db.execSQL("DROP TABLE IF EXISTS stations");
            db.execSQL("DROP TABLE IF EXISTS news");
            db.execSQL("DROP TABLE IF EXISTS programs");
            db.execSQL("DROP TABLE IF EXISTS programslist");
            db.execSQL("DROP TABLE IF EXISTS slider");
            db.execSQL("DROP TABLE IF EXISTS music_channel");
            db.execSQL("DROP TABLE IF EXISTS music");
            db.execSQL("DROP TABLE IF EXISTS musiclist");
            db.execSQL("DROP TABLE IF EXISTS events");
            db.execSQL("DROP TABLE IF EXISTS lang");
            db.execSQL("DROP TABLE IF EXISTS church");
            db.execSQL("DROP TABLE IF EXISTS subCag");
            db.execSQL("DROP TABLE IF EXISTS videoList");
            Log.d("Upgrade","New Upgrade");
            onCreate(db);
        }catch (SQLException e){
            Log.e("Error","Upgrade failed");
        }
    }


}
