/*
 * Loads the startup settings file into shared static state. readSettings first applies the
 * default-locale language through setDefault, then reads InitialStartupSetting.properties from the
 * cnf folder under the working directory and overrides each setting it finds. Demo mode, the GUM,
 * SVP and DKCMan flags, the language of both word dictionaries and the two GUM addresses are
 * written directly into SJsdlFunctionManager, SJstupApplicationManager, the two dictionaries and
 * SJstupGumConnectionManager.gumIP. A key that is absent from the file keeps whatever value it had
 * before the call.
 */
package lanvivan.sn2.stup.com.util;

import java.util.Locale;
import java.util.Properties;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.localization.SJsdlWordDictionary;
import lanvivan.sn2.sdl.com.util.SJsdlFileUtility;
import lanvivan.sn2.stup.com.SJstupWordDictionary;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.com.manager.SJstupGumConnectionManager;

/**
 * SN起動プログラムで設定ファイルを操作するユーティリティクラス<br>
 *
 */
public class SJstupSettingUtility
{
//	 << Class Value >>

	/** このクラス名を表す、クラス変数 */
	private static final String			CLASSNAME							= SJstupSettingUtility.class.getSimpleName();

	/** 設定ファイルにおいて「デモモード」を表すキー */
	private static final String			KEY_DEMONSTRATIONMODE				= "DemonstrationMode";

	/** 設定ファイルにおいて「翻訳」を表すキー */
	private static final String			KEY_LANGUAGE						= "Language";

	/** 設定ファイルにおいて「GUMのIPアドレス1」を表すキー */
	private static final String			KEY_GUMIPCTL1						= "GUM1Address";

	/** 設定ファイルにおいて「GUMのIPアドレス2」を表すキー */
	private static final String			KEY_GUMIPCTL2						= "GUM2Address";

	/** 設定ファイルにおいて「GUMの設定」を表すキー */
	private static final String			KEY_SETGUM							= "SettingGUM";

	/** 設定ファイルにおいて「SVPの設定」を表すキー */
	private static final String			KEY_SETSVP							= "SettingSVP";

	/** 設定ファイルにおいて「DKCMの設定」を表すキー */
	private static final String			KEY_SETDKCM							= "SettingDKCMan";
	/** 設定ファイルにおいて、ONを表す文字列 */
	private static final String			PARAM_ON								= "on";

	/** 設定ファイルにおいて、OFFを表す文字列 */
	private static final String			PARAM_OFF							= "off";

//	 << Member Value >>

//	 << Class Method >>

//	 << Constructor >>

//	 << Abstract Method >>

//	 << Virtual Method >>

//	 << Public Method >>

	/**
	 * 設定ファイルからの設定値の読み込みを行う<br>
	 */
	public static void readSettings()
	{
		final String METHODNAME = "readSettings";

		SJstupApplicationManager.putLog(CLASSNAME, METHODNAME, "Start.");

		//デフォルト値を設定する
		setDefault();

		// The path is built with backslash separators, so with a working directory D the file read
		// is D\cnf\InitialStartupSetting.properties.
		String sPath = System.getProperty("user.dir") + "\\cnf\\";

		Properties props = SJsdlFileUtility.readPropertyFile(sPath + "InitialStartupSetting.properties");

		String sDemoMode = props.getProperty(KEY_DEMONSTRATIONMODE);
		if (sDemoMode != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "DemonstrationMode is settle(" + sDemoMode + ")");
			// Matching ignores case, so On and ON both count as on. A value that is neither on nor
			// off is only logged and leaves both demo flags as they were, so the sdl layer and
			// this application's manager stay in step.
			if (sDemoMode.toLowerCase().equals(PARAM_ON))
			{
				SJsdlFunctionManager.setDemoMode(true);
				SJstupApplicationManager.setDemoMode(true);
			}
			if (sDemoMode.toLowerCase().equals(PARAM_OFF))
			{
				SJsdlFunctionManager.setDemoMode(false);
				SJstupApplicationManager.setDemoMode(false);
			}
		}


		// The three Setting keys follow the same rule as demo mode: on or off in any case sets the
		// field on SJstupApplicationManager, and any other value leaves it unchanged.
		String sSetGUM = props.getProperty(KEY_SETGUM);
		if (sSetGUM != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "SettingGUM is settle(" + sSetGUM + ")");
			if (sSetGUM.toLowerCase().equals(PARAM_ON))
			{
				SJstupApplicationManager.setGUM = true;
			}
			if (sSetGUM.toLowerCase().equals(PARAM_OFF))
			{
				SJstupApplicationManager.setGUM = false;
			}
		}

		String sSetSVP = props.getProperty(KEY_SETSVP);
		if (sSetSVP != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "SettingSVP is settle(" + sSetSVP + ")");
			if (sSetSVP.toLowerCase().equals(PARAM_ON))
			{
				SJstupApplicationManager.setSVP = true;
			}
			if (sSetSVP.toLowerCase().equals(PARAM_OFF))
			{
				SJstupApplicationManager.setSVP = false;
			}
		}

		String sSetDKCM = props.getProperty(KEY_SETDKCM);
		if (sSetDKCM != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "SettingDKCMan is settle(" + sSetDKCM + ")");
			if (sSetDKCM.toLowerCase().equals(PARAM_ON))
			{
				SJstupApplicationManager.setDKCM = true;
			}
			if (sSetDKCM.toLowerCase().equals(PARAM_OFF))
			{
				SJstupApplicationManager.setDKCM = false;
			}
		}

		// A Language value overrides the default-locale language that setDefault set above, which
		// is why setDefault must run before the file is read. The value is passed unchanged to
		// both dictionaries.
		String sLang = props.getProperty(KEY_LANGUAGE);
		if (sLang != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "Language is settle(" + sLang + ")");
			SJsdlWordDictionary.setLang(sLang);
			SJstupWordDictionary.setLang(sLang);
		}

		// GUM1Address fills slot 0 of gumIP and GUM2Address fills slot 1. The string is stored as
		// read, with no check of its form.
		String sIPCTL1 = props.getProperty(KEY_GUMIPCTL1);
		if (sIPCTL1 != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "GUM1Address is settle(" + sIPCTL1 + ")");
			SJstupGumConnectionManager.gumIP[0] = sIPCTL1;
		}

		String sIPCTL2 = props.getProperty(KEY_GUMIPCTL2);
		if (sIPCTL2 != null)
		{
			SJstupApplicationManager.putDebugLog(CLASSNAME, METHODNAME, "GUM2Address is settle(" + sIPCTL2 + ")");
			SJstupGumConnectionManager.gumIP[1] = sIPCTL2;
		}
		SJstupApplicationManager.putLog(CLASSNAME, METHODNAME, "End.");
	}//readSettings()

//	 << Package Method >>

//	 << Private Method >>

	/**
	 * デモモードを有効にする<br>
	 */
	public static void setDemoMode()
	{
		// Unlike the on branch of readSettings, this sets only the sdl layer's flag and leaves
		// SJstupApplicationManager's demo flag untouched.
		SJsdlFunctionManager.setDemoMode(true);
	}//setDemoMode()

	/**
	 * デフォルト値を設定する<br>
	 */
	public static void setDefault()
	{
		final String METHODNAME = "setDefault";
		SJstupApplicationManager.putLog(CLASSNAME, METHODNAME, "Start.");

		//コンピュータのデフォルト言語でメッセージを表示する
		SJstupWordDictionary.setLang(Locale.getDefault().getLanguage());

		// Locale.getLanguage gives a lowercase language code, e.g. ja under a Japanese default
		// locale. The same code goes to both dictionaries so that their messages agree.
		SJsdlWordDictionary.setLang(Locale.getDefault().getLanguage());

		SJstupApplicationManager.putLog(CLASSNAME, METHODNAME, "End.");
	}//setDefault()

//	 << Inner Class >>

}//SJstupSettingUtility
