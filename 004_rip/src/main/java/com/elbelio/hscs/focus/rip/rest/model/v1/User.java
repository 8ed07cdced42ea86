package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class User.
 */
@XmlRootElement
@ValidateCondition(xml = "validation-User-get-create-put.xml")
public class User extends BodyRootModelBase {

	/** The user object id. */
	private String userObjectId;

	/** The user id. */
	@ValidateConditionString(value = "userId", regexp = "^[\\w.@_!#$%&'*+/=?^`{}|~-]{1,256}", minLength = 1, maxLength = 256)
	private String userId;

	/** The user password. */
	private String userPassword;

	/** The authentication. */
	private String authentication;

	/** The user group names. */
	private String[] userGroupNames;

	/** The is built in. */
	private Boolean isBuiltIn;

	/** The is account status. */
	private Boolean isAccountStatus;

	/**
	 * Gets the user object id.
	 *
	 * @return the user object id
	 */
	public String getUserObjectId() {
		return userObjectId;
	}

	/**
	 * Sets the user object id.
	 *
	 * @param userObjectId
	 *            the new user object id
	 */
	public void setUserObjectId(String userObjectId) {
		this.userObjectId = userObjectId;
	}

	/**
	 * Gets the user id.
	 *
	 * @return the user id
	 */
	public String getUserId() {
		// The pattern allows word characters and the listed symbols, 1 to 256 of them, the same
		// bounds as minLength and maxLength.
		return userId;
	}

	/**
	 * Sets the user id.
	 *
	 * @param userId
	 *            the new user id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Gets the user password.
	 *
	 * @return the user password
	 */
	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * Sets the user password.
	 *
	 * @param userPassword
	 *            the new user password
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * Gets the authentication.
	 *
	 * @return the authentication
	 */
	public String getAuthentication() {
		return authentication;
	}

	/**
	 * Sets the authentication.
	 *
	 * @param authentication
	 *            the new authentication
	 */
	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	/**
	 * Gets the user group names.
	 *
	 * @return the user group names
	 */
	public String[] getUserGroupNames() {
		return userGroupNames;
	}

	/**
	 * Sets the user group names.
	 *
	 * @param userGroupNames
	 *            the new user group names
	 */
	public void setUserGroupNames(String[] userGroupNames) {
		this.userGroupNames = userGroupNames;
	}

	/**
	 * Gets the checks if is built in.
	 *
	 * @return the checks if is built in
	 */
	public Boolean getIsBuiltIn() {
		return isBuiltIn;
	}

	/**
	 * Sets the checks if is built in.
	 *
	 * @param isBuiltIn
	 *            the new checks if is built in
	 */
	public void setIsBuiltIn(Boolean isBuiltIn) {
		this.isBuiltIn = isBuiltIn;
	}

	/**
	 * Gets the checks if is account status.
	 *
	 * @return the checks if is account status
	 */
	public Boolean getIsAccountStatus() {
		return isAccountStatus;
	}

	/**
	 * Sets the checks if is account status.
	 *
	 * @param isAccountStatus
	 *            the new checks if is account status
	 */
	public void setIsAccountStatus(Boolean isAccountStatus) {
		this.isAccountStatus = isAccountStatus;
	}

	/**
	 * Returns a string representation of the object, with the password masked.
	 *
	 * @return a string representation of the object.
	 */
	@Override
	public String toString() {
		// The password is always written as four asterisks, so this output can be logged without
		// the real value.
		StringBuilder sb = new StringBuilder();
		sb.append("User[");
		// No comma separates userObjectId from userId, so the two appear run together, as in
		// "userObjectId=7userId=admin".
		sb.append("userObjectId=" + this.userObjectId);
		sb.append("userId=" + this.userId);
		sb.append(",userPassword=****");
		sb.append(",authentication=" + this.authentication);
		// The group names array goes through CommonLoggerUtil.arrayToString rather than string
		// concatenation, which for an array would print only its type and hash.
		sb.append(",userGroupNames=" + CommonLoggerUtil.arrayToString(this.userGroupNames));
		sb.append(",isBuiltIn=" + this.isBuiltIn);
		sb.append(",isAccountStatus=" + this.isAccountStatus);
		sb.append("]");
		return sb.toString();
	}
}
