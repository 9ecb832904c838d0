/*
 * Shared constants and state for the movie engine: Handler message codes, program-list ids sent in
 * requests, and the current list index that decides where program details are stored.
 */
package com.tordavia.gpzmovieengine;

public class Constants {

	/**
	 * Handler what-codes sent by MovieServerEngine after parsing a reply; the state,
	 * current-program, current-program-info, subtitle and track codes carry the parsed object in
	 * obj, the rest carry nothing.
	 */
	public static final int MSG_PARSE_ALLLIST_COMPLETE = 10001;
	public static final int MSG_PARSE_ACTORLIST_COMPLETE = 10002;
	public static final int MSG_PARSE_DIRECTOR_COMPLETE = 10003;
	public static final int MSG_PARSE_YEARS_COMPLETE = 10004;
	public static final int MSG_PARSE_PROGRAMINFO_COMPLETE = 10005;
	public static final int MSG_PARSE_HDALLLIST_COMPLETE = 10006;
	public static final int MSG_PARSE_HDACTORLIST_COMPLETE = 10007;
	public static final int MSG_PARSE_HDDIRECTOR_COMPLETE = 10008;
	public static final int MSG_PARSE_HDYEARS_COMPLETE = 10009;
	public static final int MSG_PARSE_GOURLIST_COMPLETE = 10010;
	public static final int MSG_PARSE_DEVICESTATE_COMPLETE = 10011;
	public static final int MSG_PARSE_CURPLAYPROGRAM = 10012;
	public static final int MSG_PARSE_CURPLAYPROGRAMINFO = 10013;
	public static final int MSG_PARSE_SUBTITL = 10014;
	public static final int MSG_PARSE_TRACK = 10015;

	/**
	 * Sent by the connect thread once connecting ends, with the Boolean outcome in obj.
	 */
	public static final int MSG_CONNECTED_STATE = 20001;

	/**
	 * Each id is sent as the "AT:" field of a list request: the V_ ids by the movie loaders, the B_
	 * ids by the HD loaders.
	 */
	public static final String AVC_PRGID_V_ALL = "199999";
	public static final String AVC_PRGID_V_CAST = "120000";
	public static final String AVC_PRGID_V_YEAR = "100000";
	public static final String AVC_PRGID_V_DIRECTOR = "102000";

	public static final String AVC_PRGID_B_ALL = "499999";
	public static final String AVC_PRGID_B_CAST = "330000";
	public static final String AVC_PRGID_B_YEAR = "300000";
	public static final String AVC_PRGID_B_DIRECTOR = "302000";

	public static String groupid;

	public static boolean isShowDetail = false;

	/**
	 * Values for mCurindex; MovieServerEngine merges prgInfo details into alllist under INDEX_ALL
	 * and into grouplist under the other three.
	 */
	public static final int INDEX_ALL = 0;
	public static final int INDEX_ACTOR = 1;
	public static final int INDEX_TIME = 2;
	public static final int INDEX_DIRECTOR = 3;

	/**
	 * Mutable global read on the receive thread when program info arrives, so it should be set
	 * before that request is sent.
	 */
	public static int mCurindex = INDEX_ALL;
}
