/*
 * onCreate reads getChurch("") once, copies selected columns of each row into a DSG by position,
 * and hands the list to ChurchAdapter in a vertical list. There is no refresh; the list changes
 * only when the activity is created again.
 */
package org.quateto.lw.lwtunes;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.quateto.lw.lwtunes.Adaptors.ChurchAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;

/**
 * Lists the church table that ChurchService fills; ChurchAdapter opens a tapped church in Station.
 */
public class Churches extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_churches);

        // Column positions as getChurch returns them, read like Station reads getChurchByUsername.
        Cursor c = new DataSql(this).getChurch("");
        // Columns 0, 3, 7, 8 and 10 are not read. An empty table gives an empty list.
        List<DSG> churches = new ArrayList<>();
        while (c.moveToNext()) {
            DSG church = new DSG();
            church.setiMuid(c.getString(1));
            church.setiMname(c.getString(2));
            church.setiMaudio(c.getString(4));
            church.setiMthumb(c.getString(5));
            church.setiMcover(c.getString(6));
            // The username column fills DSG's username, the field ChurchAdapter has available for
            // each row.
            church.setUsername(c.getString(9));
            church.setPhone(c.getString(11));
            church.setEmail(c.getString(12));
            church.setAddress(c.getString(13));
            churches.add(church);
        }

        RecyclerView rec_church = (RecyclerView) findViewById(R.id.rec_church);
        rec_church.setLayoutManager(new LinearLayoutManager(this));
        rec_church.setAdapter(new ChurchAdapter(this, churches));
    }
}
