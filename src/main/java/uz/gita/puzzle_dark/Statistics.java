/*
 * Keeps a five-slot leaderboard of fewest moves, with each slot stored in its own NAMEn and COUNTn
 * preference files and "Player" with Integer.MAX_VALUE marking an empty slot. On create, setData
 * merges the pending result that MainActivity.winner left in NAME and COUNT, sorts the slots by
 * ascending count and writes them back. It then clears the pending result and copies the slots
 * into the row TextViews, after which check reveals rows that hold a real name. The rows'
 * TextViews must be collected into data before setData runs, because setData both reads and writes
 * them.
 */
package uz.gita.puzzle_dark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Statistics extends AppCompatActivity {

    /**
     * One entry per on-screen row, in rank order.
     */
    ArrayList<Data> data;

    ArrayList<DataString> dataString;

    /**
     * Working copy of the five slots while they are merged and sorted.
     */
    ArrayList<DataString> list;

    SharedPreferences name1, name2, name3, name4, name5;
    SharedPreferences count1, count2, count3, count4, count5;


    /**
     * Created once in onCreate; setData stages values on them and applyPref commits them.
     */
    SharedPreferences.Editor nameEdit1,nameEdit2,nameEdit3,nameEdit4,nameEdit5;
    SharedPreferences.Editor countEdit1,countEdit2,countEdit3,countEdit4,countEdit5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics);

        list = new ArrayList<>();

        name1 = getSharedPreferences("NAME1", MODE_PRIVATE);
        name3 = getSharedPreferences("NAME3", MODE_PRIVATE);
        name2 = getSharedPreferences("NAME2", MODE_PRIVATE);
        count2 = getSharedPreferences("COUNT2", MODE_PRIVATE);
        count1 = getSharedPreferences("COUNT1", MODE_PRIVATE);
        count3 = getSharedPreferences("COUNT3", MODE_PRIVATE);
        name4 = getSharedPreferences("NAME4", MODE_PRIVATE);
        name5 = getSharedPreferences("NAME5", MODE_PRIVATE);
        count5 = getSharedPreferences("COUNT5", MODE_PRIVATE);
        count4 = getSharedPreferences("COUNT4", MODE_PRIVATE);


        nameEdit1 = name1.edit();
        countEdit1 = count1.edit();

        nameEdit2 = name2.edit();
        countEdit2 = count2.edit();

        nameEdit3 = name3.edit();
        countEdit3 = count3.edit();

        nameEdit4 = name4.edit();
        countEdit4 = count4.edit();

        nameEdit5 = name5.edit();
        countEdit5 = count5.edit();

        data = new ArrayList<>();

        dataString = new ArrayList<>(5);

        TextView player1Name = findViewById(R.id.player1_name);
        TextView player2Name = findViewById(R.id.player2_name);
        TextView player3Name = findViewById(R.id.player3_name);
        TextView player4Name = findViewById(R.id.player4_name);
        TextView player5Name = findViewById(R.id.player5_name);

        TextView player1Time = findViewById(R.id.player1_time);
        TextView player2Time = findViewById(R.id.player2_time);
        TextView player3Time = findViewById(R.id.player3_time);
        TextView player4Time = findViewById(R.id.player4_time);
        TextView player5Time = findViewById(R.id.player5_time);


        data.add(new Data(player1Name, player1Time));
        data.add(new Data(player2Name, player2Time));
        data.add(new Data(player3Name, player3Time));
        data.add(new Data(player4Name, player4Time));
        data.add(new Data(player5Name, player5Time));

        setData();
        check();

        // Uses the default back behaviour, unlike MainActivity, which ignores the back key.
        findViewById(R.id.back_game).setOnClickListener(view ->onBackPressed());

        findViewById(R.id.home_button).setOnClickListener(view -> {
            Intent intent = new Intent( Statistics.this,Splash.class);
            startActivity(intent);
        });
    }

    public void setData(){
        SharedPreferences namePrefs = getSharedPreferences("NAME",MODE_PRIVATE);
        SharedPreferences countPrefs = getSharedPreferences("COUNT",MODE_PRIVATE);
        // Without a pending result the defaults are "Player" and Integer.MAX_VALUE, the same
        // values as an empty slot, so the merge changes nothing.
        int pendingCount = countPrefs.getInt("COUNT",Integer.MAX_VALUE);
        String pendingName = namePrefs.getString("NAME","Player");
        boolean allSlotsTaken = true;
        // Seeds five entries from the row texts, so each counter's text must parse as an int; the
        // values are overwritten from the slot files just below.
        for (int i = 0; i < data.size(); i++){
                list.add(new DataString(data.get(i).getName().getText().toString(),Integer.parseInt(data.get(i).getCounter().getText().toString())));
            }

        list.get(0).nameString = name1.getString("NAME1","Player");
        list.get(0).countString = count1.getInt("COUNT1",Integer.MAX_VALUE);
        list.get(1).nameString = name2.getString("NAME2","Player");
        list.get(1).countString = count2.getInt("COUNT2",Integer.MAX_VALUE);
        list.get(2).nameString = name3.getString("NAME3","Player");
        list.get(2).countString = count3.getInt("COUNT3",Integer.MAX_VALUE);
        list.get(3).nameString = name4.getString("NAME4","Player");
        list.get(3).countString = count4.getInt("COUNT4",Integer.MAX_VALUE);
        list.get(4).nameString = name5.getString("NAME5","Player");
        list.get(4).countString = count5.getInt("COUNT5",Integer.MAX_VALUE);




        // 6 means no slot was chosen for replacement; any index below 6 gets replaced after the
        // loops.
        int down_index = 6;

        // The pending result goes into the first empty slot, if there is one.
        for (int i = 0; i < list.size(); i++){
            if(list.get(i).nameString.equals("Player")){
                list.set(i, new DataString(pendingName,pendingCount));
                allSlotsTaken = false;
                break;
            }
        }


        // With all slots taken, the pending result replaces the slot with the largest count above
        // it. Example: with counts 40, 55, 70, 90, 120 and pending 80, greaterCount goes to 90 and
        // then 120, so slot 4 is replaced. A pending 120 or 130 replaces nothing, since the
        // comparison is strict.
        if(allSlotsTaken){
            int greaterCount = pendingCount;
            for(int i = 0; i<list.size(); i++){
                if(list.get(i).countString> greaterCount){
                    greaterCount = list.get(i).countString;
                    down_index = i;
                }
            }

        }


        if(down_index<6){
            list.get(down_index).nameString = pendingName;
            list.get(down_index).countString = pendingCount;
        }
        // Comparing every i with every j and swapping when list[i] < list[j] leaves the list in
        // ascending count order, so the fewest moves rank first and empty slots with
        // Integer.MAX_VALUE sink to the end.
        for (int i = 0; i<5;i++){
            for (int j = 0; j<5;j++){
                if(list.get(i).countString<list.get(j).countString){
                    DataString temp = list.get(i);
                    list.set(i,list.get(j));
                    list.set(j,temp);
                }
            }
        }

        nameEdit1.putString("NAME1",list.get(0).nameString);
        nameEdit2.putString("NAME2",list.get(1).nameString);
        nameEdit3.putString("NAME3",list.get(2).nameString);
        nameEdit4.putString("NAME4",list.get(3).nameString);
        nameEdit5.putString("NAME5",list.get(4).nameString);

        countEdit1.putInt("COUNT1",list.get(0).countString);
        countEdit2.putInt("COUNT2",list.get(1).countString);
        countEdit3.putInt("COUNT3",list.get(2).countString);
        countEdit4.putInt("COUNT4",list.get(3).countString);
        countEdit5.putInt("COUNT5",list.get(4).countString);

        // The pending result is cleared so that reopening this screen does not insert it again.
        SharedPreferences.Editor pendingNameEdit = namePrefs.edit();
        SharedPreferences.Editor pendingCountEdit = countPrefs.edit();

        pendingNameEdit.clear();
        pendingNameEdit.apply();
        pendingCountEdit.clear();
        pendingCountEdit.apply();
        applyPref();
        setDates();
    }

    public void applyPref(){
        nameEdit1.apply();
        nameEdit2.apply();
        nameEdit3.apply();
        nameEdit4.apply();
        nameEdit5.apply();

        countEdit1.apply();
        countEdit2.apply();
        countEdit3.apply();
        countEdit4.apply();
        countEdit5.apply();

    }



    /**
     * Copies the sorted slots into the row TextViews; an empty slot shows "Player" and the
     * Integer.MAX_VALUE count as text.
     */
    public void setDates(){
        for (int i = 0; i< data.size();i++){
            data.get(i).setName(list.get(i).nameString);
            data.get(i).setCounter(String.valueOf(list.get(i).countString));
        }

    }

    /**
     * Makes a row visible when its name differs from "Player", while rows with that name keep the
     * visibility the layout gave them. This must run after setData, which writes the names it
     * reads.
     */
    public void check(){
        for (int i = 0; i< 5 ;i++){
            if(!data.get(i).getName().getText().toString().equals("Player")){
                data.get(i).getName().setVisibility(View.VISIBLE);
                data.get(i).getCounter().setVisibility(View.VISIBLE);
            }
        }
    }
}
