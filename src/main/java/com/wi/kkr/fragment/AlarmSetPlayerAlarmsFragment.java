/*
 * Shows one player's alarm choices as a grid of check boxes and keeps them in step with the alarm
 * store held by the host activity. The player arrives in the fragment arguments, and its existing
 * PlayerAlarm is read from the store to preset the boxes. Each tick or untick, whether on the box
 * itself or on its surrounding row, goes through onCheckedChanged. That maps it to an alarm type
 * and value, changes the PlayerAlarm in memory and sets the saveAlarms flag. onDestroy then
 * removes the player's entry if no alert is left, or stores it again if something changed, and
 * asks the activity to write all alarms to disk.
 */
package com.wi.kkr.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.DataConverter;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.AlarmType;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.Player;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.old.IDiskReadActivity;

/**
 * Listens both to its check boxes (checked changes) and to the rows that wrap them (clicks), and
 * turns a row click into a click on the row's box.
 */
public class AlarmSetPlayerAlarmsFragment extends SherlockFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{

    private LinearLayout llPlayerAlarmPBatt;
    private LinearLayout llPlayerAlarmPBowl;
    private LinearLayout llPlayerAlarmGetsOut;
    private LinearLayout llPlayerAlarmPRun20;
    private LinearLayout llPlayerAlarmPRun40;
    private LinearLayout llPlayerAlarmPRun70;
    private LinearLayout llPlayerAlarmPRun90;
    private LinearLayout llPlayerAlarmPWkt2;
    private LinearLayout llPlayerAlarmPWkt3;
    private LinearLayout llPlayerAlarmPWkt4;
    private LinearLayout llPlayerAlarmPWkt1;
    private LinearLayout llPlayerAlarmPRunRate100;
    private LinearLayout llPlayerAlarmPRunRate125;
    private LinearLayout llPlayerAlarmPRunRate150;
    private LinearLayout llPlayerAlarmPRunRate200;
    private TextView tvPlayeralarmPlrNm;
    private ImageView ivPlayerPic;
    private CheckBox cbPlayeralarmPBatt;
    private CheckBox cbPlayeralarmPBowl;
    private CheckBox cbPlayeralarmGetsOut;
    private CheckBox cbPlayeralarmPRun20;
    private CheckBox cbPlayeralarmPRun40;
    private CheckBox cbPlayeralarmPRun70;
    private CheckBox cbPlayeralarmPRun90;
    private CheckBox cbPlayeralarmPWkt2;
    private CheckBox cbPlayeralarmPWkt3;
    private CheckBox cbPlayeralarmPWkt4;
    private CheckBox cbPlayeralarmPWkt1;
    private CheckBox cbPlayeralarmPRunRate100;
    private CheckBox cbPlayeralarmPRunRate125;
    private CheckBox cbPlayeralarmPRunRate150;
    private CheckBox cbPlayeralarmPRunRate200;
    private LinearLayout llGeneralAlerts;
    private static final String LOG_TAG = "AlarmSetPlayerAlarmsFragment";
    /**
     * Copied from the player in onActivityCreated; -1 means no player, and then no views are
     * bound.
     */
    private Integer playerId;
    /**
     * Shared height, in pixels, for the general alerts block and the player picture, computed by
     * measureWindow as half of the screen width less a 20dp margin.
     */
    private int halfWidth;
    /**
     * Screen density, set only by addPaddingToCheckBoxes on old API levels and read by
     * addPaddingForCheckBox, which must run after it.
     */
    private float scale;
    /**
     * Null until this player has an entry in the store; once one exists, it is the object held in
     * the store's player map under playerId.
     */
    private PlayerAlarm playerAlarm;
    /**
     * Set by any add, or by a remove on an existing entry, and cleared in onDestroy once the store
     * has been written.
     */
    private boolean saveAlarms = false;
    /**
     * Read from the "PLAYER" argument; its id, name and picture resource feed the rest of the
     * fragment.
     */
    private Player player;

    /**
     * Inflates with attachToRoot false, so the container, not this method, adds the view to the
     * hierarchy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_playeralerts, container, false);
        return view;

    }

    /**
     * Runs after onCreateView, so getView() here already returns the inflated layout that init
     * searches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The rest of this method reads player unconditionally, so the fragment must be created
        // with a "PLAYER" Serializable argument.
        if (getArguments() != null) {
            player = (Player)getArguments().getSerializable("PLAYER");
        }

        playerId = player.playerId;
        if(playerId != -1) {
            // Stays null when the store has no entry yet; addAlarmForPlayer creates one on the
            // first tick.
            playerAlarm = getAllAlarms().getPlayerAlarms().get(playerId);
            tvPlayeralarmPlrNm = (TextView) getView().findViewById(R.id.tvPlayeralarmPlrNm);
            if (tvPlayeralarmPlrNm != null) {
                tvPlayeralarmPlrNm.setText(player.playerName);
            }
            // Called last, because it needs playerAlarm to preset the boxes before their listeners
            // are attached.
            init();
        }
    }

    /**
     * Creates an empty PlayerAlarm in the store only on first use, then reads it back from the
     * map, so that later changes go to the stored entry.
     */
    private void addPlayerObjectToAllAlarmsIfReqd() {
        if(playerAlarm == null) {
            getAllAlarms().addPlayerAlarm(new PlayerAlarm(playerId, player.playerName));
            playerAlarm = getAllAlarms().getPlayerAlarms().get(playerId);
        }
    }

    /**
     * False when playerAlarm is null, so a player who never had an entry and ticked nothing causes
     * no disk write. It is true only for an existing entry with all three flags off and the over,
     * run, run rate and wicket collections all empty.
     */
    private boolean hasNoAlerts() {
        return (playerAlarm != null &&  !playerAlarm.getComeToBatAlarm().bool  && !playerAlarm.getComeToBowlAlarm().bool
            && !playerAlarm.getGetsOutAlarm().bool  && playerAlarm.getOverAlarms().isEmpty() && playerAlarm.getRunAlarms().isEmpty()
            && playerAlarm.getRunRateAlarms().isEmpty() && playerAlarm.getWicketAlarms().isEmpty() );
    }


        /**
         * Chooses between two outcomes: an entry with no alerts left is removed and written even
         * if saveAlarms is false, while a changed entry that still has alerts is stored again and
         * written. Otherwise nothing is written.
         */
        @Override
    public void onDestroy() {
        if(hasNoAlerts()) {
            // Removes by a new PlayerAlarm built from the same id and name, not by the held
            // object.
            getAllAlarms().removePlayerAlarm(new PlayerAlarm(playerId, player.playerName));
            ((IDiskReadActivity)getSherlockActivity()).writeAlarmsToDisk();
            saveAlarms = false;
        } else if (saveAlarms) {
            // Hands the edited object back to the store before the write, so the disk copy holds
            // this session's changes.
            getAllAlarms().addPlayerAlarm(playerAlarm);
            ((IDiskReadActivity)getSherlockActivity()).writeAlarmsToDisk();
            saveAlarms = false;
        }
        super.onDestroy();
    }

    /**
     * Casts the host activity, so the fragment only works inside an activity that implements
     * IDiskReadActivity; otherwise the cast throws ClassCastException.
     */
    private AllAlarms getAllAlarms(){
        return ((IDiskReadActivity)getSherlockActivity()).getAllAlarms();
    }

    /**
     * Only fills playerAlarm when it is still null, using the parameter, not the field, as the map
     * key.
     */
    private void updatePlayerAlarms(Integer playerId) {
        if(playerAlarm == null) {
            playerAlarm = getAllAlarms().getPlayerAlarms().get(playerId);
        }
    }

    /**
     * Ensures a stored entry exists before the switch, so playerAlarm is non-null in every case.
     * Flag types ignore value, while the three numeric types turn it into an Integer through
     * DataConverter.
     */
    public void addAlarmForPlayer(Integer playerId, AlarmType alarmType, String value) {
        addPlayerObjectToAllAlarmsIfReqd();
        updatePlayerAlarms(playerId);
        switch (alarmType) {
            case comeToBatAlarm:
                playerAlarm.setComeToBatAlarm(true);
                break;
            case comeToBowlAlarm:
                playerAlarm.setComeToBowlAlarm(true);
                break;
            case getsOutAlarm:
                playerAlarm.setGetsOutAlarm(true);
                break;
            case runAlarm:
                playerAlarm.addRunAlarm(DataConverter.getIntegerValueOf(value));
                break;
            case runRateAlarm:
                playerAlarm.addRunRateAlarm(DataConverter.getIntegerValueOf(value));
                break;
            case wicketAlarm:
                playerAlarm.addWicketAlarm(DataConverter.getIntegerValueOf(value));
            default:
                break;
        }
        // Set after any handled type, marking the entry for writing in onDestroy.
        saveAlarms = true;
    }

    /**
     * Does nothing, and leaves saveAlarms alone, when the store has no entry for the player, since
     * then there is nothing to clear.
     */
    public void removeAlarmForPlayer(Integer playerId, AlarmType alarmType, String value) {
        if(getAllAlarms().getPlayerAlarms().containsKey(playerId)) {
            updatePlayerAlarms(playerId);
            switch (alarmType) {
                case comeToBatAlarm:
                    playerAlarm.setComeToBatAlarm(false);
                    break;
                case comeToBowlAlarm:
                    playerAlarm.setComeToBowlAlarm(false);
                    break;
                case getsOutAlarm:
                    playerAlarm.setGetsOutAlarm(false);
                    break;
                case runAlarm:
                    playerAlarm.removeRunAlarm(DataConverter.getIntegerValueOf(value));
                    break;
                case runRateAlarm:
                    playerAlarm.removeRunRateAlarm(DataConverter.getIntegerValueOf(value));
                    break;
                case wicketAlarm:
                    playerAlarm.removeWicketAlarm(DataConverter.getIntegerValueOf(value));
                default:
                    break;
            }
            saveAlarms = true;
        }
    }


    /**
     * Leaves padding untouched on API 17 and above; on older levels it reads the density into the
     * field first, because addPaddingForCheckBox depends on it.
     */
    private void addPaddingToCheckBoxes() {
        // below API 17 the check boxes get extra left padding
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            scale = getResources().getDisplayMetrics().density;
            addPaddingForCheckBox(cbPlayeralarmPBatt);
            addPaddingForCheckBox(cbPlayeralarmPBowl);
            addPaddingForCheckBox(cbPlayeralarmGetsOut);
            addPaddingForCheckBox(cbPlayeralarmPRun20);
            addPaddingForCheckBox(cbPlayeralarmPRun40);
            addPaddingForCheckBox(cbPlayeralarmPRun70);
            addPaddingForCheckBox(cbPlayeralarmPRun90);
            addPaddingForCheckBox(cbPlayeralarmPWkt2);
            addPaddingForCheckBox(cbPlayeralarmPWkt3);
            addPaddingForCheckBox(cbPlayeralarmPWkt4);
            addPaddingForCheckBox(cbPlayeralarmPWkt1);
            addPaddingForCheckBox(cbPlayeralarmPRunRate125);
            addPaddingForCheckBox(cbPlayeralarmPRunRate150);
            addPaddingForCheckBox(cbPlayeralarmPRunRate200);
            addPaddingForCheckBox(cbPlayeralarmPRunRate100);
        }
    }

    /**
     * Must run after the layout exists and after playerAlarm is looked up. The order inside is
     * size, bind views, preset boxes, attach listeners, then pad.
     */
    private void init() {
        // Sets halfWidth, which the two height assignments below use.
        measureWindow(getSherlockActivity());

        llGeneralAlerts = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmGeneralAlerts);
        ivPlayerPic = (ImageView) getView().findViewById(R.id.ivPlayeralarmPlrImg);
        // Mutates the existing layout params in place, which sets a square-ish height for both
        // blocks matching half the screen width.
        llGeneralAlerts.getLayoutParams().height = halfWidth;
        ivPlayerPic.getLayoutParams().height = halfWidth;
        ivPlayerPic.setImageResource(player.playerPic);
        llPlayerAlarmPBatt = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmComesToBat);
        llPlayerAlarmPBowl = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmComesToBowl);
        llPlayerAlarmGetsOut = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmGetsOut);
        llPlayerAlarmPRun20 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRun20);
        llPlayerAlarmPRun40 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRun40);
        llPlayerAlarmPRun70 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRun70);
        llPlayerAlarmPRun90 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRun90);
        llPlayerAlarmPWkt2 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPWkt2);
        llPlayerAlarmPWkt3 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPWkt3);
        llPlayerAlarmPWkt4 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPWkt4);
        llPlayerAlarmPWkt1 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPWkt1);
        llPlayerAlarmPRunRate100 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRunRate100);
        llPlayerAlarmPRunRate125 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRunRate125);
        llPlayerAlarmPRunRate150 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRunRate150);
        llPlayerAlarmPRunRate200 = (LinearLayout) getView().findViewById(R.id.llPlayerAlarmPRunRate200);
        cbPlayeralarmPBatt = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPBatt);
        cbPlayeralarmPBowl = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPBowl);
        cbPlayeralarmGetsOut = (CheckBox) getView().findViewById(R.id.cbPlayeralarmGetsOut);
        cbPlayeralarmPRun20 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRun20);
        cbPlayeralarmPRun40 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRun40);
        cbPlayeralarmPRun70 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRun70);
        cbPlayeralarmPRun90 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRun90);
        cbPlayeralarmPWkt2 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPWkt2);
        cbPlayeralarmPWkt3 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPWkt3);
        cbPlayeralarmPWkt4 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPWkt4);
        cbPlayeralarmPWkt1 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPWkt1);
        cbPlayeralarmPRunRate100 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRunRate100);
        cbPlayeralarmPRunRate125 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRunRate125);
        cbPlayeralarmPRunRate150 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRunRate150);
        cbPlayeralarmPRunRate200 = (CheckBox) getView().findViewById(R.id.cbPlayeralarmPRunRate200);

        // Boxes are only preset when an entry exists, and each numeric box checks for its own
        // number as a key, for example the 40-run box looks for key 40.
        if(playerAlarm != null) {
            cbPlayeralarmPBatt.setChecked(playerAlarm.getComeToBatAlarm().bool);
            cbPlayeralarmPBowl.setChecked(playerAlarm.getComeToBowlAlarm().bool);
            cbPlayeralarmGetsOut.setChecked(playerAlarm.getGetsOutAlarm().bool);
            cbPlayeralarmPRun20.setChecked(playerAlarm.getRunAlarms().containsKey(20));
            cbPlayeralarmPRun40.setChecked(playerAlarm.getRunAlarms().containsKey(40));
            cbPlayeralarmPRun70.setChecked(playerAlarm.getRunAlarms().containsKey(70));
            cbPlayeralarmPRun90.setChecked(playerAlarm.getRunAlarms().containsKey(90));
            cbPlayeralarmPWkt1.setChecked(playerAlarm.getWicketAlarms().containsKey(1));
            cbPlayeralarmPWkt2.setChecked(playerAlarm.getWicketAlarms().containsKey(2));
            cbPlayeralarmPWkt3.setChecked(playerAlarm.getWicketAlarms().containsKey(3));
            cbPlayeralarmPWkt4.setChecked(playerAlarm.getWicketAlarms().containsKey(4));
            cbPlayeralarmPRunRate100.setChecked(playerAlarm.getRunRateAlarms().containsKey(100));
            cbPlayeralarmPRunRate125.setChecked(playerAlarm.getRunRateAlarms().containsKey(125));
            cbPlayeralarmPRunRate150.setChecked(playerAlarm.getRunRateAlarms().containsKey(150));
            cbPlayeralarmPRunRate200.setChecked(playerAlarm.getRunRateAlarms().containsKey(200));
        }
        // Row clicks are routed to onClick, which forwards them to the matching box, so the whole
        // row acts as the toggle.
        llPlayerAlarmPBatt.setOnClickListener(this);
        llPlayerAlarmPBowl.setOnClickListener(this);
        llPlayerAlarmGetsOut.setOnClickListener(this);
        llPlayerAlarmPRun20.setOnClickListener(this);
        llPlayerAlarmPRun40.setOnClickListener(this);
        llPlayerAlarmPRun70.setOnClickListener(this);
        llPlayerAlarmPRun90.setOnClickListener(this);
        llPlayerAlarmPWkt2.setOnClickListener(this);
        llPlayerAlarmPWkt3.setOnClickListener(this);
        llPlayerAlarmPWkt4.setOnClickListener(this);
        llPlayerAlarmPWkt1.setOnClickListener(this);
        llPlayerAlarmPRunRate100.setOnClickListener(this);
        llPlayerAlarmPRunRate125.setOnClickListener(this);
        llPlayerAlarmPRunRate150.setOnClickListener(this);
        llPlayerAlarmPRunRate200.setOnClickListener(this);


        // Attached only after the boxes are preset above, so restoring state does not call
        // addAlarmForPlayer or removeAlarmForPlayer or set saveAlarms.
        cbPlayeralarmPBatt.setOnCheckedChangeListener(this);
        cbPlayeralarmPBowl.setOnCheckedChangeListener(this);
        cbPlayeralarmGetsOut.setOnCheckedChangeListener(this);
        cbPlayeralarmPRun20.setOnCheckedChangeListener(this);
        cbPlayeralarmPRun40.setOnCheckedChangeListener(this);
        cbPlayeralarmPRun90.setOnCheckedChangeListener(this);
        cbPlayeralarmPRun70.setOnCheckedChangeListener(this);
        cbPlayeralarmPWkt2.setOnCheckedChangeListener(this);
        cbPlayeralarmPWkt3.setOnCheckedChangeListener(this);
        cbPlayeralarmPWkt4.setOnCheckedChangeListener(this);
        cbPlayeralarmPWkt1.setOnCheckedChangeListener(this);
        cbPlayeralarmPRunRate100.setOnCheckedChangeListener(this);
        cbPlayeralarmPRunRate125.setOnCheckedChangeListener(this);
        cbPlayeralarmPRunRate150.setOnCheckedChangeListener(this);
        cbPlayeralarmPRunRate200.setOnCheckedChangeListener(this);
        // Placed last because it pads the boxes bound earlier in this method.
        addPaddingToCheckBoxes();
    }

    /**
     * Adds 25dp, rounded to the nearest pixel, to the existing left padding. For example, density
     * 1.5 gives (int)(37.5 + 0.5) = 38 px, and density 2.0 gives (int)(50.5) = 50 px.
     */
    private void addPaddingForCheckBox(CheckBox checkBox) {
        checkBox.setPadding(checkBox.getPaddingLeft() +
                (int)(25.0f * scale + 0.5f), checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
    }

    /**
     * Turns a box id into an alarm type and a string value, then adds or removes according to the
     * new state. For example, ticking the 40-run box sends runAlarm and "40" to addAlarmForPlayer,
     * which stores the integer 40 that init later looks up. An id that matches no case leaves
     * alarmType null, so nothing changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        AlarmType alarmType = null;
        String value = null;
        switch (view.getId()) {
            case R.id.cbPlayeralarmPBatt:
                alarmType = AlarmType.comeToBatAlarm;
                // Flag alarms need no number; the empty string only keeps value non-null for the
                // check below.
                value = "";
                // The box already holds isChecked at this point, so this leaves its state as it
                // is.
                cbPlayeralarmPBatt.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPBowl:
                alarmType = AlarmType.comeToBowlAlarm;
                value = "";
                cbPlayeralarmPBowl.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmGetsOut:
                alarmType = AlarmType.getsOutAlarm;
                value = "";
                cbPlayeralarmGetsOut.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRun20:
                alarmType = AlarmType.runAlarm;
                value = "20";
                cbPlayeralarmPRun20.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRun40:
                alarmType = AlarmType.runAlarm;
                value = "40";
                cbPlayeralarmPRun40.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRun70:
                alarmType = AlarmType.runAlarm;
                value = "70";
                cbPlayeralarmPRun70.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRun90:
                alarmType = AlarmType.runAlarm;
                value = "90";
                cbPlayeralarmPRun90.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRunRate100:
                alarmType = AlarmType.runRateAlarm;
                value = "100";
                cbPlayeralarmPRunRate100.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRunRate125:
                alarmType = AlarmType.runRateAlarm;
                value = "125";
                cbPlayeralarmPRunRate125.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRunRate150:
                alarmType = AlarmType.runRateAlarm;
                value = "150";
                cbPlayeralarmPRunRate150.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPRunRate200:
                alarmType = AlarmType.runRateAlarm;
                value = "200";
                cbPlayeralarmPRunRate200.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPWkt1:
                alarmType = AlarmType.wicketAlarm;
                value = "1";
                cbPlayeralarmPWkt1.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPWkt2:
                alarmType = AlarmType.wicketAlarm;
                value = "2";
                cbPlayeralarmPWkt2.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPWkt3:
                alarmType = AlarmType.wicketAlarm;
                value = "3";
                cbPlayeralarmPWkt3.setChecked(isChecked);
                break;
            case R.id.cbPlayeralarmPWkt4:
                alarmType = AlarmType.wicketAlarm;
                value = "4";
                cbPlayeralarmPWkt4.setChecked(isChecked);
                break;
        }
        // Both are set together in every case, so this only filters out ids that matched no case.
        if(alarmType != null && value != null) {
            if(isChecked) {
                addAlarmForPlayer(playerId, alarmType, value);
            } else {
                removeAlarmForPlayer(playerId, alarmType, value);
            }
        }
    }

    /**
     * Uses the display's full width and the density to size the two header blocks.
     */
    private void measureWindow(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // get viewable size of the screen
        int width = display.getWidth();
        // scale
        float scale = context.getResources().getDisplayMetrics().density;
        // The 20dp margin is truncated to whole pixels, for example 20 × 1.5 = 30 px.
        int dp = (int) (20.0f * scale);
        // With a width of 720 px and density 2.0, dp = 40 and halfWidth = (720 − 40) / 2 = 340 px.
        halfWidth = (width - dp) / 2;
    }

    /**
     * performClick toggles the box and fires onCheckedChanged, so a row tap takes the same path as
     * a tap on the box itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPlayerAlarmComesToBat:
                cbPlayeralarmPBatt.performClick();
                break;
            case R.id.llPlayerAlarmComesToBowl:
                cbPlayeralarmPBowl.performClick();
                break;
            case R.id.llPlayerAlarmGetsOut:
                cbPlayeralarmGetsOut.performClick();
                break;
            case R.id.llPlayerAlarmPRun20:
                cbPlayeralarmPRun20.performClick();
                break;
            case R.id.llPlayerAlarmPRun40:
                cbPlayeralarmPRun40.performClick();
                break;
            case R.id.llPlayerAlarmPRun70:
                cbPlayeralarmPRun70.performClick();
                break;
            case R.id.llPlayerAlarmPRun90:
                cbPlayeralarmPRun90.performClick();
                break;
            case R.id.llPlayerAlarmPRunRate100:
                cbPlayeralarmPRunRate100.performClick();
                break;
            case R.id.llPlayerAlarmPRunRate125:
                cbPlayeralarmPRunRate125.performClick();
                break;
            case R.id.llPlayerAlarmPRunRate150:
                cbPlayeralarmPRunRate150.performClick();
                break;
            case R.id.llPlayerAlarmPRunRate200:
                cbPlayeralarmPRunRate200.performClick();
                break;
            case R.id.llPlayerAlarmPWkt1:
                cbPlayeralarmPWkt1.performClick();
                break;
            case R.id.llPlayerAlarmPWkt2:
                cbPlayeralarmPWkt2.performClick();
                break;
            case R.id.llPlayerAlarmPWkt3:
                cbPlayeralarmPWkt3.performClick();
                break;
            case R.id.llPlayerAlarmPWkt4:
                cbPlayeralarmPWkt4.performClick();
                break;
        }
    }
}
