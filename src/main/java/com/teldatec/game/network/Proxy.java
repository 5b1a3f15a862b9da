package com.teldatec.game.network;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson model of the proxy node: "translation" maps a language preference or a language to the
 * locale of a config, and "default" serves every other one.
 */
public class Proxy
{
	@SerializedName("default")
	private String m_strDefault;
	@SerializedName("translation")
	private Map<String, String> m_mapTranslation;

	/**
	 * The config locale for a language preference: its own entry, else the entry of its language
	 * ("en" for "en_US" or "en-US"), else the default.
	 */
	public String GetTranslation(String a_strLocale)
	{
		if (a_strLocale != null && m_mapTranslation != null)
		{
			if (m_mapTranslation.containsKey(a_strLocale))
				return m_mapTranslation.get(a_strLocale);

			String strLanguage = a_strLocale.split("[_-]")[0];
			if (m_mapTranslation.containsKey(strLanguage))
				return m_mapTranslation.get(strLanguage);
		}

		return m_strDefault;
	}
}
