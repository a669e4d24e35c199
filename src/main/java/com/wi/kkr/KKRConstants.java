/*
 * Collects the app's shared constants in one place: web service addresses, intent action and extra
 * keys, preference keys, user-facing text, string fragments and date formats, plus lookup tables
 * of teams, players and staff that a static initializer fills once when the class loads. The
 * static helpers only read those tables. Team lookups scan teamFullNameMap for a matching full
 * name and then read the same key from teamShortNameMap. Player lookups go from a name in
 * playerMap to the same id in playerShortNameMap, so each pair of maps must share its keys.
 */
package com.wi.kkr;

import android.content.Context;
import android.os.Build;

import com.wi.kkr.dataobject.OwnersAndSupportStaff;
import com.wi.kkr.dataobject.Player;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field and method is static, so callers use the class name and never need an instance.
 */
public class KKRConstants {

	/** Web service base url */
	public static final String URL_Base = "http://scores-api.example/v2/scores/";
	/**
	 * Set equal to URL_Base, so both names give the same address; because the base ends in a
	 * slash, a file name is appended to it directly with no separator.
	 */
	public static final String URL_MatchFile_Base = URL_Base;
	
	// Cricalarm 
	public static final String URL_CRIC_ALARM_HOME = "http://scores-api.example/";
	/**
	 * Differs from the home address only by the trailing version folder; the team profile address
	 * below is built on it.
	 */
	public static final String URL_CRIC_ALARM_HOME_V2 = "http://scores-api.example/v2/";
	public static final String URL_CRIC_ALARM_HOME_IMAGES_PATH = "http://scores-api.example/in-app-content/cover_images/";
	/**
	 * Ends partway through a file name, so it is only a prefix and callers must append the rest of
	 * the address.
	 */
	public static final String URL_PlayerProfile = "http://scores-api.example/v2/player/player_";
	
	/**
	 * Both image list addresses are built from URL_CRIC_ALARM_HOME at compile time, since every
	 * operand is a constant, so the order in which the fields are declared does not affect their
	 * values.
	 */
	public static final String HOME_SCREEN_IMAGES_URL = URL_CRIC_ALARM_HOME+"in-app-content/cover_images.json";
	public static final String DOWNLOAD_SCREEN_IMAGES_URL = URL_CRIC_ALARM_HOME+"in-app-content/download_images.json";
	
	/** Web Services */
	public static final String URL_LiveMatch = URL_Base + "score.xml";
	public static final String URL_Results = URL_Base + "results.xml";
	public static final String URL_Upcoming = URL_Base + "upcoming.xml";
	/**
	 * Written out in full rather than built from a base, so changing the base addresses above does
	 * not move it.
	 */
	public static final String URL_PointsTable = "http://scores-api.example/v2/standings/t20champions_table.xml";
	/**
	 * Points at one team's file, whose number equals homeTeamId; nothing in code ties the two
	 * together, so each has to be changed separately.
	 */
	public static final String URL_TeamProfile = URL_CRIC_ALARM_HOME_V2+"team/team_2541.xml";
	
	/** Calculated data object names */
	public static final String teamListObject = "TeamListObjR3";
	/**
	 * Each name is an opaque key compared as an exact string, so any code that writes and reads an
	 * object by name must use the same constant.
	 */
	public static final String allAlarmsObject = "AllAlarmsObjR2";
	public static final String fixturesObject= "FixturesObjR2";
	public static final String resultsObject = "ResultsObjR2";
	
	/** Intents */
	public static final String broadcastIntentEventName	= "com.wi.kkr.REFRESH_LIVE_SCORE";
	/**
	 * Broadcast actions are matched by exact string, so the sender and every receiver or intent
	 * filter must use these same constants.
	 */
	public static final String broadcastAlarmEventName	= "com.wi.kkr.REFRESH_ALARM";
	
	/** Intent Extras */
	public static final String EXTRA_SINGLE_MATCH_DETAILS = "SINGLE_MATCH_DETAILS";

	/** Toast Messages */
	public static final String TOAST_ALARMS_SAVED = "Alarms Saved";
	
	/** Live score msgs */
	public static final String LIVESCORE_PG_NOLIVE = "No live matches.";
	public static final String LIVESCORE_PG_NETERROR = "Network Error";
	
	/** Miscellaneous consts */
	public static final String COLON = ":";
	/**
	 * Small fragments for building display strings by concatenation; BOLD_START and BOLD_END wrap
	 * text in HTML bold tags, so the result only appears bold where it is rendered as HTML.
	 */
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";
	public static final String SPACE = " ";
	public static final String SLASH = "/";
	public static final String BOLD_START = "<b>";
	public static final String BOLD_END = "</b>";
	
	/** Matches */
	public static final String EXTRA_MATCH_ID = "MATCH_ID";
	
	/**
	 * Intent extra keys: a value put under one of these keys is read back only with the identical
	 * string, so senders and receivers must share the constant.
	 */
	public static final String EXTRA_TOURN_ID = "TOURN_ID";
	public static final String EXTRA_TEAM_ID = "TEAM_ID";
	
	public static final String EXTRA_MATCHFILE_NAME = "FILENAME";

	/** Extra - Team list */
	public static final String EXTRA_TEAM_LIST = "TEAM_LIST";

	/** Extra - Player */
	public static final String EXTRA_PLAYER = "PLAYER";
	public static final String EXTRA_SHOW_ALARMS_PAGE = "EXTRA_SHOW_ALARMS_PAGE"; 
	
	public static final String EXTRA_ALL_ALARMS_FILE_UPDATED = "ALL_ALARMS_FILE_UPDATED";
	
	public static final String EXTRA_ALL_MATCH_DETAILS = "ALL_MATCH_DETAILS";
	
	public static final String EXTRA_WIDGET_MATCH_NOT_LIVE = "WIDGET_MATCH_NOT_LIVE";
	public static final String EXTRA_WIDGET_MATCH = "WIDGET_MATCH";
	
	public static final String EXTRA_INNINGS = "EXTRA_INNINGS";
	public static final String EXTRA_FC_MATCH_DETAILS = "EXTRA_FC_MATCH_DETAILS";
	
	/**
	 * Each key string is distinct from every other extra key in this class; a repeated value would
	 * make two extras overwrite each other in the same Intent or Bundle.
	 */
	public static final String EXTRA_NOTIFICATION_MATCHFILE = "NOTIFICATION_MATCHFILE";
	public static final String EXTRA_IS_NOTIFICATION = "IS_NOTIFICATION";	
	public static final String EXTRA_NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
	public static final String EXTRA_NOTIFICATION_BUNDLE = "NOTIFICATION_BUNDLE";
	
	/**
	 * The doubled single quote prints one literal apostrophe before the two-digit year, and MMM
	 * gives a short month name in the device's default locale because no Locale is passed.
	 * SimpleDateFormat keeps working state inside the instance, so these shared objects must not
	 * be used by several threads at once.
	 */
	public static final SimpleDateFormat fixturesDateFormat = new SimpleDateFormat("dd MMM ''yy");
	/**
	 * Same pattern as fixturesDateFormat but a separate instance, so changing one format leaves
	 * the other unaffected.
	 */
	public static final SimpleDateFormat resultsDateFormat = new SimpleDateFormat("dd MMM ''yy");
	
	/** Misc */
	public static final int sharedPrefMode = (Build.VERSION.SDK_INT < 17 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
	
	/** Shared preferences keys*/
	public static final String PREF_KEY_TWITTER_ACCESSTOKEN = "KEY_TWITTER_ACCESSTOKEN";
	/**
	 * Preference key names: values written under one key are read back only with the same string,
	 * so renaming a key leaves earlier stored values behind under the old name.
	 */
	public static final String PREF_KEY_TWITTER_ACCESSTOKENSECRET = "KEY_TWITTER_ACCESSTOKENSECRET";
	
	/** IPL series. */
	public static final Integer iplSeriesId = 1015;
	/**
	 * Kept as a primitive int; isTeamKKR boxes it to an Integer so that equals compares values.
	 * The same number is the key of one entry in both team name maps.
	 */
	public static final int homeTeamId = 2541;
	
	/**
	 * Arrays.asList gives a fixed-size list: set works, but add or remove throws
	 * UnsupportedOperationException. The final modifier fixes only the reference, not the
	 * contents.
	 */
	public static final List<Integer> teamIds = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 89, 1108, 1109, 1195, 1106, 1111, 361, 1188, 1267, 928, 1268,970, 1138, 1372, 1062);
		
	/** Team Name - Team full dictionary. */
	public static final HashMap<Integer, String> teamFullNameMap;
	
	/** Team Name - Team short dictionary. */
	public static final HashMap<Integer, String> teamShortNameMap;
	
	/** - Contains all the players and their details */
	public static final HashMap<Integer, Player> playerMap;
	
	/** Owners and support staff with their details */
	public static final HashMap<Integer, OwnersAndSupportStaff> ownersAndSupportStaffMap;
	
	/** Player id - player short name dictionary. */
	public static final HashMap<Integer, String> playerShortNameMap;
	
	/** Social pages */
	public static final String URL_CRICKETWALLAH_FACEBOOK_PAGE = "http://www.facebook.com/ScoreBuddy";
	public static final String ID_CRICKETWALLAH_FACEBOOK_PAGE = "FACEBOOK_PAGE_ID";

	public static final String URL_CRICKETWALLAH_TWITTER_PAGE = "http://www.twitter.com/ScoreBuddy";
	public static final String NAME_CRICKETWALLAH_TWITTER_PAGE = "ScoreBuddy";
	
	static {

		// Runs once when the class is first used, before any helper can read the maps, and assigns
		// each final map exactly once. This map is a plain HashMap, so its iteration order is
		// unspecified, which matters to the lookups below if a name ever appears under two keys.
		teamFullNameMap = new HashMap<Integer, String>();

		teamFullNameMap.put(2544, "Delhi Daredevils");
		teamFullNameMap.put(2541, "Kolkata Knight Riders");
		teamFullNameMap.put(2543, "Kings XI Punjab");
		teamFullNameMap.put(2412, "Mumbai Indians");
		teamFullNameMap.put(2415, "Chennai Super Kings");
		teamFullNameMap.put(2418, "Royal Challengers Bangalore");
		teamFullNameMap.put(3058, "Sunrisers Hyderabad");
		teamFullNameMap.put(2542, "Rajasthan Royals");

		teamFullNameMap.put(2479, "Northern Districts");
		teamFullNameMap.put(3660, "Southern Express");

		teamFullNameMap.put(2582, "Lahore Lions");
		
		teamFullNameMap.put(2722, "Hobart Hurricanes");

		teamFullNameMap.put(2392, "Cape Cobras");
		// Its short form in teamShortNameMap is the same text, so shortening leaves it unchanged.
		teamFullNameMap.put(1356, "TBC");

		teamFullNameMap.put(2376, "Dolphins");
		teamFullNameMap.put(2721, "Perth Scorchers");
		
		teamFullNameMap.put(3661, "Barbados Tridents");
		teamFullNameMap.put(2480, "Otago");
		teamFullNameMap.put(2377, "Lions");
		
		teamFullNameMap.put(2435, "Trinidad & Tobago");

		teamFullNameMap.put(2385, "Titans");

		teamFullNameMap.put(2716, "Brisbane Heat");
		teamFullNameMap.put(2585, "Faisalabad Wolves");
		teamFullNameMap.put(3143, "Kandurata Maroons");

		// Must hold a key for every key of teamFullNameMap. The lookups below find a full name and
		// then read its key here, and a missing key gives null, which makes String.replace throw
		// in shortenTeamNameIfExists. Both maps hold the same keys.
		teamShortNameMap = new HashMap<Integer, String>();
		
		teamShortNameMap.put(2544, "DD");
		teamShortNameMap.put(2541, "KKR");
		teamShortNameMap.put(2543, "KXP");
		teamShortNameMap.put(2412, "MI");
		teamShortNameMap.put(2415, "CSK");
		teamShortNameMap.put(2418, "RCB");
		teamShortNameMap.put(3058, "SRH");
		teamShortNameMap.put(2542, "RR");

		teamShortNameMap.put(2479, "ND");
		teamShortNameMap.put(3660, "SE");

		teamShortNameMap.put(2582, "LL");

		teamShortNameMap.put(2722, "HH");

		teamShortNameMap.put(2392, "CC");
		teamShortNameMap.put(1356, "TBC");

		teamShortNameMap.put(2376, "DLP");
		teamShortNameMap.put(2721, "PS");
		teamShortNameMap.put(3661, "BT");
		teamShortNameMap.put(2480, "OT");
		teamShortNameMap.put(2377, "LI");
		
		teamShortNameMap.put(2435, "TT");

		teamShortNameMap.put(2385, "TI");

		teamShortNameMap.put(2716, "BH");
		teamShortNameMap.put(2585, "FW");
		teamShortNameMap.put(3143, "KM");
		
		// Built as a LinkedHashMap, so iteration returns players in the order they are put below,
		// even though the field type is HashMap. The first constructor argument repeats the map
		// key.
		playerMap = new LinkedHashMap<Integer, Player>();
	
		playerMap.put(28763, new Player(28763, "Gautam Gambhir(C)", "Batsman", "Left Hand Bat", "", 33, R.drawable.gautam_gambhir, "134331233249176", "Gautamgambhir"));
		playerMap.put(35582, new Player(35582, "Robin Uthappa", "Batsman", "Right Hand Bat", "", 29, R.drawable.robin_uthappa, "430621343703617", ""));
		playerMap.put(290630, new Player(290630, "Manish Pandey", "Batsman", "Right Hand Bat", "", 25, R.drawable.manish_pandey, "188719674504689", "im_manishpandey"));
		playerMap.put(237696, new Player(237696, "Sheldon Jackson", "Batsman", "Right Hand Bat", "", 28, R.drawable.sheldon, "526020074205184", ""));
		playerMap.put(446507, new Player(446507, "Suryakumar Yadav", "Batsman", "Right Hand Bat", "", 24, R.drawable.surya_kumar_yadav, "739279926095203", "surya_14kumar"));
		playerMap.put(56143, new Player(56143, "Shakib Al Hasan","All Rounder", "Left Hand Bat","Slow Left Arm Orthodox", 28,R.drawable.shakib_al_hasan, "89058995393", "sah75official"));
		playerMap.put(47660, new Player(47660, "Ryan Ten Doeschate", "All Rounder", "Right Hand Bat", "Right Arm Fast Medium", 34, R.drawable.ryan_ten_doeschate, "", "rtendo27"));
		playerMap.put(276298, new Player(276298, "Andre Russell", "All Rounder", "Right Hand Bat", "Right Arm Fast", 30, R.drawable.andre_russell, "", "Russell12A"));
		playerMap.put(32498, new Player(32498, "Yusuf Pathan", "All Rounder", "Right Hand Bat", "Right Arm Offbreak", 32, R.drawable.yusuf_pathan, "307083702751174", "iamyusufpathan"));
		playerMap.put(5681, new Player(5681, "Brad Hogg", "All Rounder", "Left Hand Bat", "Slow Left Arm Chinaman", 44, R.drawable.brad_hogg, "", "brad_hogg"));
		playerMap.put(725435, new Player(725435, "Aditya Garhwal", "All Rounder", "Left Hand Bat", "Legbreak Googly", 19, R.drawable.aditya_garhwal, "", ""));
		playerMap.put(32084, new Player(32084, "Sumit Narwal", "All Rounder", "Left Hand Bat", "Right Arm Medium", 33, R.drawable.sumit_narwal, "", ""));
		playerMap.put(777537, new Player(777537, "KC Cariappa", "All Rounder", "Right Hand Bat", "Legbreak", 21, R.drawable.kc_cariappa, "", ""));
		playerMap.put(590325, new Player(590325, "Vaibhav Rawal", "All Rounder", "Left Hand Bat", "Legbreak Googly", 23, R.drawable.vaibhav_rawal, "", ""));
		playerMap.put(39024, new Player(39024, "Azhar Mahmood", "All Rounder", "Right Hand Bat", "Right Arm Fast Medium", 40, R.drawable.azhar_mahmood, "", "AzharMahmood11"));
		playerMap.put(44149, new Player(44149, "Johan Botha", "All Rounder", "Right Hand Bat", "Right Arm Offbreak", 32, R.drawable.johan_botha, "", "johan_botha"));
		playerMap.put(46538, new Player(46538, "Morne Morkel", "Bowler", "", "Right Arm Fast", 30, R.drawable.morne_morkel, "457680941042374",  "mornemorkel65"));
		playerMap.put(230558, new Player(230558, "Sunil Narine", "Bowler", "", "Right Arm Offbreak", 26, R.drawable.sunil_narine, "",  "SunilPNarine74"));
		playerMap.put(32966, new Player(32966, "Piyush Chawla", "Bowler", "", "Right Arm Legbreak", 26, R.drawable.piyush_chawla, "251800008339956",  ""));
		playerMap.put(376116, new Player(376116, "Umesh Yadav", "Bowler", "", "Right Arm Fast Medium", 27, R.drawable.umesh_yadav, "123975231005178",  "y_umesh"));
		playerMap.put(489889, new Player(489889, "Patrick Cummins", "Bowler", "", "Right Arm Fast", 21, R.drawable.patrick_cummins, "857289860951108",  "93Cummins"));
		playerMap.put(528967, new Player(528967, "Veer Pratap Singh", "Bowler", "", "Right Arm Medium", 23, R.drawable.veer_pratap_singh, "", "" ));
		playerMap.put(559235, new Player(559235, "Kuldeep Singh Yadav", "Bowler", "", "Slow Left Arm Chinaman", 20, R.drawable.kuldeep_yadav, "", "imkuldeep18" ));
		
		// Also insertion-ordered; the keys are small sequence numbers with gaps, and iteration
		// follows the order of the puts, not the key values.
		ownersAndSupportStaffMap = new LinkedHashMap<Integer, OwnersAndSupportStaff>();
		
		ownersAndSupportStaffMap.put(1, new OwnersAndSupportStaff("Shah Rukh Khan", "Owners", "", "Shahrukh Khan has been a keen sportsman since his school and college days. This gives him the best possible perspective about sports. The KKR squad members swear by the atmosphere of honesty and strong human values that he has created in his own franchise. His vision is to make KKR one of the most popular and successful sports teams worldwide.", R.drawable.owner_srk));
		ownersAndSupportStaffMap.put(2, new OwnersAndSupportStaff("Juhi Chawla", "Owners", "", "From the days of her Miss India title and film superstardom, to her compelling recent performances in alternative cinema, Juhi Chawla Mehta brings her wonderful work ethic and grace to the Knight Riders team. She adds a touch of class to our marketing and design practices.", R.drawable.owner_juhi));
		ownersAndSupportStaffMap.put(3, new OwnersAndSupportStaff("Jay Mehta", "Owners", "", "Jay Mehta works tirelessly behind the scenes and is actively involved in all major franchise decisions. Jay is an avid sports fan. Few know that he is also an excellent rally driver and a motor sport enthusiast and also enjoys skiing holidays with his children.", R.drawable.owner_jay));
		
		ownersAndSupportStaffMap.put(4, new OwnersAndSupportStaff("Trevor Bayliss","Support Staff","Coach","Trevor brings with him over a decade of top level coaching experience, guiding his teams to the T20 WC finals in 2009 and World Cup finals appearance in 2011 for KKR this year. He has also coached the Sri Lankan national side between 2007 and 2011.",R.drawable.staff_trevorbayliss));
		ownersAndSupportStaffMap.put(5, new OwnersAndSupportStaff("Wasim Akram","Support Staff","Team Mentor","Wasim Akram our bowling mentor for the 2014 IPL season is a former Pakistani cricketer. He holds the world record for most wickets in List A cricket with 881 and is second only to Sri Lankan off-spin bowler, Muttiah Muralitharan in terms of ODI wickets with 502. He was the first bowler to reach the 500-wicket mark in ODI cricket during the 2003 World Cup.",R.drawable.staff_wasimakram));
		ownersAndSupportStaffMap.put(6, new OwnersAndSupportStaff("Jacques Kallis","Support Staff","Mentor and Batting Coach","There's no need to introduce a legend like Jacques Kallis. But this season, King Kallis will be taking on a new role. After playing with and winning numerous matches for KKR, Kallis will now be the mentor and batting coach, sharing his knowledge to the Knights. Lending his years of experience to the team, there is nobody better than Jacques Kallis to mentor the side.",R.drawable.staff_kallis));
		ownersAndSupportStaffMap.put(7, new OwnersAndSupportStaff("Vijay Dahiya","Support Staff","Assistant Coach","Vijay Dahiya coached the Delhi team to win the Ranji title after a 16 year drought. He is the former Indian wicket keeper, also the captain of the Delhi Ranji team and a consistent performer in the domestic circuit.",R.drawable.staff_vijaydahiya));
		ownersAndSupportStaffMap.put(9, new OwnersAndSupportStaff("Andrew Leipus","Support Staff","Physiotherapist","Andrew Leipus, one of the best known physiotherapists in sports, is the team physio for the Knight Riders. He is credited to have taken the fitness levels of the Indian Cricket team to new levels, worked for the B.C.C.I. for five years.",R.drawable.staff_andrewleipus));
		ownersAndSupportStaffMap.put(10, new OwnersAndSupportStaff("Adrian Le Roux","Support Staff","Physical Trainer","A former physical trainer in the Indian team, Adrian gives the Knights a blend of discipline and concern. He follows every player's diet and exercise regimes carefully. He is widely known for having introduced innovative and highly effective fitness training modules.",R.drawable.staff_adrianleroux));
		ownersAndSupportStaffMap.put(12, new OwnersAndSupportStaff("AR Srikkanth","Support Staff","Analyst","Analyst AR Srikkanth has been the numbers man behind the scenes for Kolkata Knight Riders since 2009. He plays an important part in game planning and auctions and helps the coaches to analyze and dissect games and strategize against opposition players.",R.drawable.staff_arsrikkanth));
		ownersAndSupportStaffMap.put(13, new OwnersAndSupportStaff("Kamlesh Jain","Support Staff","Assistant Physiotherapist","Kamlesh completed his Physiotherapy degree from Chennai, India and has specialised in Sports Therapy from the United Kingdom. He is the Head Physiotherapist at the Cricket Association of Bengal for the Senior Bengal team and has also worked with the East Zone team for the Duleep and Deodhar trophy. He has been associated with the Kolkata Knight Riders as the Assistant Physiotherapist since the 2012 Championship season.",R.drawable.staff_kamleshjain));
		ownersAndSupportStaffMap.put(14, new OwnersAndSupportStaff("Abhishek Singh","Support Staff","Team Manager","Abhishek has event and sport management experience of over 10 years. He has been associated with KKR since 2009 in the core operations role. He heads operations for the franchise and manages Eden Gardens for the IPL season dealing with all matters with authorities and government offices. He has taken up the Team Manager role since the end of CLT20 2014 and is now managing both operations and Team for the franchise. He lives and breathes KKR!",R.drawable.staff_abhishek));

		
		// Insertion-ordered like playerMap; its values are the shorter forms returned by
		// getShortNameForPlayerName.
		playerShortNameMap = new LinkedHashMap<Integer, String>();
		
		playerShortNameMap.put(28763, "Gambhir");
		playerShortNameMap.put(35582, "Uthappa");
		playerShortNameMap.put(326637, "Lynn");
		playerShortNameMap.put(290630, "Pandey");
		playerShortNameMap.put(237696, "Sheldon");
		playerShortNameMap.put(446507, "Suryakumar");
		playerShortNameMap.put(56143, "Shakib");
		playerShortNameMap.put(47660, "Ten Doeschate");
		playerShortNameMap.put(276298, "Russell");
		playerShortNameMap.put(32498, "Pathan");
		playerShortNameMap.put(355269, "Neesham");
		playerShortNameMap.put(5681, "Hogg");
		playerShortNameMap.put(725435, "Garhwal");
		playerShortNameMap.put(32084, "Narwal");
		playerShortNameMap.put(777537, "Cariappa");
		playerShortNameMap.put(590325, "Vaibhav Rawal");
		playerShortNameMap.put(39024, "Mahmood");
		playerShortNameMap.put(44149, "Botha");
		playerShortNameMap.put(46538, "Morkel");
		playerShortNameMap.put(230558, "Narine");
		playerShortNameMap.put(32966, "Chawla");
		playerShortNameMap.put(376116, "Umesh Yadav");
		playerShortNameMap.put(489889, "Cummins");
		playerShortNameMap.put(528967, "Veer Pratap");
		playerShortNameMap.put(559235, "Kuldeep Singh");
	}

	/**
	 * Supply the team full name and get the short name corresponding to it.
	 * 
	 * @param team
	 * @return short name, or the given name if the team is unknown
	 */
	public static String getShortNameForTeamName(String team) {

		// -1 is the not-found marker; no key in teamFullNameMap is negative, so it cannot clash
		// with a real id.
		int teamId = -1;

		// The loop has no break, so it visits every entry; if two keys shared one full name, the
		// one visited last would win, and HashMap order decides which that is. The match is exact
		// and case-sensitive: "Otago" gives key 2480 and so "OT", while "otago" matches nothing
		// and is returned as given.
		for (Map.Entry<Integer, String> entry : teamFullNameMap.entrySet()) {

			if (entry.getValue().equals(team)) {
				teamId = entry.getKey();
			}
		}

		// A null name matches no entry, because equals with a null argument is false, so null is
		// returned.
		return teamId != -1 ? teamShortNameMap.get(teamId) : team;
	}

	/**
	 * Supply the player name and get the short name corresponding to it.
	 * 
	 * @param player
	 * @return short name, or the given name if the player is unknown
	 */
	public static String getShortNameForPlayerName(String player) {
		
		// Same -1 marker; every player id in playerMap is positive.
		int playerId = -1;

		// Compares each Player's playerName exactly and case-sensitively, scanning all entries in
		// insertion order, so a repeated name would resolve to the last matching player put into
		// playerMap.
		for (Map.Entry<Integer, Player> entry : playerMap.entrySet()) {

			if (entry.getValue().playerName.equals(player)) {
				playerId = entry.getKey();
			}
		}

		// The input is returned only when no player name matches. A matched id that has no entry
		// in playerShortNameMap gives null, so keep a player's id identical in both maps.
		return playerId != -1 ? playerShortNameMap.get(playerId) : player;
	}

	/**
	 * Provide the string like "Mumbai Indians did this and... Mumbai Indians did some other...". It will return "MI did this and... MI did some other...". 
	 * @param stringWithTeamName
	 * @return the string with all known team names shortened
	 */
	public static String shortenTeamNameIfExists(String stringWithTeamName) {
		
		// Longer names are replaced first, so when one full name contains another ("Lahore Lions"
		// holds "Lions"), the text gets "LL" and not "Lahore LI". A null input throws, because
		// contains is called on it.
		List<Map.Entry<Integer, String>> entries = new ArrayList<Map.Entry<Integer, String>>(KKRConstants.teamFullNameMap.entrySet());
		// The comparator subtracts lengths to put the longest first; the names are short, so the
		// subtraction cannot overflow. List.sort is stable, so names of equal length keep the
		// HashMap order in which they were copied.
		entries.sort((a, b) -> b.getValue().length() - a.getValue().length());
		for (Map.Entry<Integer, String> entry : entries) {

			// String.replace swaps every occurrence, not just the first. For example "Otago beat
			// Titans" becomes "OT beat TI". Text that holds only short names passes through
			// unchanged, since no short name contains a full name other than "TBC" itself.
			if (stringWithTeamName.contains(entry.getValue())) {
				stringWithTeamName = stringWithTeamName.replace(entry.getValue(), KKRConstants.teamShortNameMap.get(entry.getKey()));
			}
		}
		
		return stringWithTeamName;
	}


	/**
	 * Supply the team name and return the team id
	 * 
	 * @param teamName
	 * @return Id, or -1 if the team is unknown
	 */
	public static Integer getTeamIdForTeamName(String teamName) {

		// Returns a boxed Integer even though the marker is an int; comparing the result with ==
		// against another Integer compares references, so use equals or unbox it first.
		int teamId = -1;

		for (Map.Entry<Integer, String> entry : teamFullNameMap.entrySet()) {

			// Both sides are lowercased in the default locale, so the match ignores case: "otago"
			// and "OTAGO" both give 2480. A null teamName throws NullPointerException at
			// toLowerCase.
			if (entry.getValue().toLowerCase().equals(teamName.toLowerCase())) {
				teamId = entry.getKey();
			}
		}

		return teamId;
	}
	
	
	
	
	/**
	 * The homeTeamId parameter hides the static field of the same name, so this compares the two
	 * arguments, not the class constant. A null first argument throws, and a null second argument
	 * gives false.
	 */
	public static Boolean isHomeTeamBattingFirst(Integer homeTeamId, Integer firstInningsBattingTeamId) {
		return (homeTeamId.equals(firstInningsBattingTeamId)) ? true : false;
	}

	
	/**
	 * True only for ids that are keys in playerMap, so a player counts as a squad member only by
	 * being in that table.
	 */
	public static Boolean isKKRPlayer(Integer playerId) {
		return playerMap.containsKey(playerId);
	}
	
	/**
	 * homeTeamId is boxed before equals, so values are compared. A null teamId throws
	 * NullPointerException.
	 */
	public static Boolean isTeamKKR(Integer teamId) {
		return teamId.equals(homeTeamId);
	}
	
	
	/**
	 * The batting test ignores case, but the short name is looked up case-sensitively, so a toss
	 * winner written in another case keeps its full text. For example, tossWonBy "Otago" with
	 * battingTeam "otago" gives "OT won the toss and chose to bat", and with battingTeam "Titans"
	 * it gives "OT won the toss and chose to field". A null for either argument throws
	 * NullPointerException.
	 */
	public static String tossWonByString(String tossWonBy, String battingTeam){
		
		return tossWonBy.toLowerCase().equals(battingTeam.toLowerCase()) ?  KKRConstants.getShortNameForTeamName(tossWonBy) + " won the toss and chose to bat" : KKRConstants.getShortNameForTeamName(tossWonBy) + " won the toss and chose to field";
	}
}
