/*
 * Singleton for the current user's account and organisation data: org type and ids, client ids,
 * member and space ids, edition, URLs and the list of orgs. Its static fields are shared by every
 * instance. They hold a per-resource map of UserGridActions, a token map of
 * ClientFirstActionHolder objects, the server-clip copy state and the remote user id. getUserZuid
 * prefers the signed-in account from the IAM SDK, which reaches the application context through
 * SpreadsheetHolder. clean() drops the singleton and resets the static state, so the next
 * getInstance builds a fresh object.
 */
package com.zoho.sheet.android.reader.data;

import androidx.annotation.IntDef;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip;
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClipUtil;
import com.zoho.sheet.android.reader.model.externalshare.WDShareUtil;
import com.zoho.sheet.android.reader.model.user.ContactHolder;
import com.zoho.sheet.android.reader.model.user.UserOrg;
import com.zoho.sheet.android.reader.network.model.UserGridActions;
import com.zoho.sheet.android.reader.network.model.clientFirstAction.ClientFirstActionHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDataContainer {
	public static final int EMPTY = -1;
	public static final int PERSONAL = 1;
	public static final int TEAM = 2;
	public static final int ENTERPRISE = 3;

	public static final int WORKDRIVE_ONLY = 0x0;
	public static final int DOCS_ONLY = 0x1;
	public static final int WORKDRIVE_DOCS = 0x2;
	
	/**
	 * The annotation limits annotated parameters to PERSONAL, TEAM or ENTERPRISE only for lint
	 * checks. At runtime any int is accepted.
	 */
	@IntDef(value = {
			PERSONAL,
			TEAM,
			ENTERPRISE
	})
	public @interface OrgType{}
	/**
	 * Stays UNKNOWN_ORG_TYPE (-1) until setUserType is called, and getUserProducts returns this
	 * same field.
	 */
	private int userType = UNKNOWN_ORG_TYPE;

	public static final int UNKNOWN_ORG_TYPE = -1;
	private int currentOrgType = UNKNOWN_ORG_TYPE;

	private String currentOrgId;

	public String getFolderId() {
		return folderId;
	}

	private String folderId;

	public ServerClipUtil getServerClipUtil() {
		return serverClipUtil;
	}

	ServerClipUtil serverClipUtil = new ServerClipUtil();

	private String orgId;

	/**
	 * The clip-related statics belong to the class, not the instance. They survive a replaced
	 * instance and are reset only by clean().
	 */
	private static boolean isServerClipCopy;

	private static long lastCopiedTime;

	private static boolean displayServerClipSnackbar;

	public synchronized void setUserType(@OrgType int userType) {
		this.userType = userType;
	}

	public int getUserProducts() {
		return userType;
	}

	public void setCurrentOrgType(@OrgType int type) {
		this.currentOrgType = type;
	}

	public int getCurrentOrgType() {
		return currentOrgType;
	}

	public String getCurrentOrgId() {
		return currentOrgId;
	}

	public void setCurrentOrgId(String currentOrgId) {
		this.currentOrgId = currentOrgId;
	}

	/**
	 * Created lazily. After clean() sets instance to null, the next call returns a new object
	 * whose instance fields have their default values again.
	 */
	public static UserDataContainer getInstance() {
		if(instance == null)
			instance = new UserDataContainer();
		return instance;
	}

	private static UserDataContainer instance;

	public ContactHolder getContactHolder() {
		return contactHolder;
	}

	public String getEnterpriseOrTeamIdPlusMemberId() {
		return enterpriseOrTeamIdPlusMemberId;
	}

	public void setEnterpriseOrTeamIdPlusMemberId(String enterpriseOrTeamIdPlusMemberId) {
		this.enterpriseOrTeamIdPlusMemberId = enterpriseOrTeamIdPlusMemberId;
	}

	private String enterpriseOrTeamIdPlusMemberId;

	public String getPrivateSpaceId() {
		return privateSpaceId;
	}

	public void setPrivateSpaceId(String privateSpaceId) {
		this.privateSpaceId = privateSpaceId;
	}

	private String privateSpaceId;
	
	private static HashMap<String, UserGridActions> container = new HashMap<>();

	private static HashMap<String, ClientFirstActionHolder> clientFirstMap = new HashMap<>();

	private final HashMap<String, WDShareUtil> externalShareInfo = new HashMap<>();

	/** The share-link details of a user who opened a document through an external share, or null. */
	public WDShareUtil getExternalShareInfo(String userId) {
		return externalShareInfo.get(userId);
	}

	/**
	 * Creates and stores a UserGridActions on the first request for a resource id. Later calls
	 * return that same object until clean() replaces the map.
	 */
	public static UserGridActions getGridActions(String rid){
		if(container.containsKey(rid))
			return container.get(rid);
		else{
			UserGridActions userGridActions = new UserGridActions(rid);
			container.put(rid, userGridActions);
			return userGridActions;
		}
	}

	public static void setClientFirstAction(String token, ClientFirstActionHolder model) {
		clientFirstMap.put(token, model);
	}

	/**
	 * Returns null for a token that was never set, or that was set before clean() replaced the
	 * map.
	 */
	public static ClientFirstActionHolder getClientFirstAction(String token) {
		if(clientFirstMap.containsKey(token))
			return clientFirstMap.get(token);
		return null;
	}

	public static long getLastCopiedTime() {
		return lastCopiedTime;
	}

	public static void setLastCopiedTime(long lastCopiedTime) {
		UserDataContainer.lastCopiedTime = lastCopiedTime;
	}

	public static boolean isServerClipCopy() {
		return isServerClipCopy;
	}

	public static void setServerClipCopy(boolean _isServerClipCopy) {
		isServerClipCopy = _isServerClipCopy;
	}

	private static ServerClip serverClip = null;

	public static ServerClip getClipObject() {
		return serverClip;
	}

	public static void setClipObject(ServerClip _serverClip) {
		UserDataContainer.serverClip = _serverClip;
	}

	/**
	 *
	 * @return "Sheet" or "Range"
	 */
	public static String getServerClipType() {
		// Requires setClipObject to have stored a non-null clip, because serverClip is
		// dereferenced without a check. Only action 759 gives "Sheet" and every other action gives
		// "Range".
		if(serverClip.getAction() == 759)
			return "Sheet";
		return "Range";
	}

	public static boolean displayServerClipSnackbar() {
		return displayServerClipSnackbar;
	}

	public static void setDisplayServerClipSnackbar(boolean _isServerClipCopyDone) {
		UserDataContainer.displayServerClipSnackbar = _isServerClipCopyDone;
	}

	/**
	 * A signed-in account's zuid wins. Otherwise the static remoteZuid is returned, which is null
	 * until setRemoteZuid is called or after clean().
	 */
	public String getUserZuid() {
		if (IAMOAuth2SDK.getInstance(SpreadsheetHolder.getInstance().getApplicationContext()).isUserSignedIn()){
			return IAMOAuth2SDK.getInstance(SpreadsheetHolder.getInstance().getApplicationContext()).getCurrentUser().getZuid();
		}
		return remoteZuid;
	}


	private static String remoteZuid;

	public String getRemoteZuid() {
		return remoteZuid;
	}

	public static void setRemoteZuid(String remoteZuid) {
		UserDataContainer.remoteZuid = remoteZuid;
	}

	ContactHolder contactHolder = new ContactHolder();

	/**
	 * The raw client id is the key that ZSheetContainer.remove uses to find the current tab list
	 * of resource ids.
	 */
	public void setRawClientId(String clientId) {
		this.rawClientId = clientId;
	}

	public String getRawClientId() {
		return rawClientId;
	}

	String rawClientId;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	String clientId;

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * Maps are replaced rather than cleared, so references already handed out keep their old
	 * contents. This object keeps its other fields, but getContactHolder on it now returns null.
	 */
	public void clean(){
		instance = null;
		remoteZuid = null;
		displayServerClipSnackbar = false;
		isServerClipCopy = false;
		lastCopiedTime = 0;
		serverClip = null;
		clientFirstMap = new HashMap<>();
		container = new HashMap<>();
		contactHolder = null;
	}

	public void setOauthScopes(String scopes) {
		this.scopes = scopes;

	}

	/**
	 * Comma-separated default OAuth scope list, which setOauthScopes replaces as a whole.
	 */
	String scopes = "ZohoSheet.clientAPI.READ,ZohoSheet.clientAPI.UPDATE,ZohoPC.files.ALL,ZohoChat.Chats.ALL,ZohoContacts.contactapi.ALL,ZohoContacts.photoapi.READ,ZohoSheet.dataAPI.READ,ZohoSearch.securesearch.READ,WorkDrive.team.All,WorkDrive.workspace.All,WorkDrive.files.All,WorkDrive.license.All,WorkDrive.organization.all";

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	private String memberId;

	public String getMemberId() {
		return memberId;
	}

	private ArrayList<UserOrg> userOrgsList = null;

	/**
	 * A null org is ignored. The list is created on the first non-null add, so getUserOrgsList
	 * returns null until then. Duplicates are kept.
	 */
	public void addDiscreteOrgToUserOrgsList(UserOrg discreteOrg) {
		if(discreteOrg != null) {
			if(userOrgsList == null)
				userOrgsList = new ArrayList<>();
			userOrgsList.add(discreteOrg);
		}
	}

	public ArrayList<UserOrg> getUserOrgsList() {return userOrgsList;}

	private String recentsUrl;
    private String favoritesUrl;

	public String getRecentsUrl() {
		return recentsUrl;
	}

	public void setRecentsUrl(String recentsUrl) {
		this.recentsUrl = recentsUrl;
	}

	public String getFavoritesUrl() {
        return favoritesUrl;
    }

    public void setFavoritesUrl(String favoritesUrl) {
        this.favoritesUrl = favoritesUrl;
    }

	private String edition;

	/**
	 * Any edition name containing "team" is reported as "teams"
	 *
	 * */
	public String getEdition() {
		if(edition == null) return null;
		// The check ignores case: "TEAM" and "Team Plus" both become "teams", while "Personal" is
		// returned unchanged.
		if (edition.toLowerCase().contains("team")) return "teams";
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
}
