package com.teldatec.game.database;

import com.google.firebase.database.IgnoreExtraProperties;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @brief 개발 로그를 서버에 저장하는 클래스
 */
@IgnoreExtraProperties
public class LogMethod extends FirebaseMethod {
    private static String mLogLevel;
    private static String mLogData;
    private static int mUniqueTime;
    private static String mOldTime;
    private static String mTime;

    /**
     * @return 객체를 Map형태로 리턴한다.
     * @brief 현재 정보를 Map형태로 리턴한다.
     */
    private static Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("loglevel", mLogLevel);
        result.put("logdata", mLogData);

        return result;
    }

    /**
     * @brief 데이터베이스에 로그를 생성한다.
     */
    private static void Post() {
        // 현재 날짜를 경로 형태로 이름에 추가
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd/HH", Locale.US);
        String subName = sdfNow.format(new Date(System.currentTimeMillis()));
        // Path is /log/yyyy/MM/dd/HH/<mKey>/mm:ss:nnn, so logs group by hour and then by device.
        // For example, a post at 14:05:09 gives ".../14/<mKey>/05:09:000".
        String name = "/log/" + subName + "/" + mKey + "/" + GetUniqueTime();
        FirebaseMethod.Post(name, toMap());
    }

    /**
     * @param strLevel 로그 우선순위
     * @param strData  로그 상세정보
     * @brief 로그를 데이터베이스에 남긴다.
     */
    public static void WriteLog(String strLevel, String strData) {
        if (MorningApplication.IsRemoteLoggingMode()) {
            // mKey must be set before Post(), because Post() builds the path from it.
            mKey = MainApplication.GetUniquePsuedoID();
            mTime = MainApplication.GetSystemTime();

            mLogLevel = strLevel;
            mLogData = strData;

            Post();
        }
    }

    /**
     * @return 로그 포스팅 시간 고유정보
     * @brief 로그 포스팅 시간 고유정보를 리턴한다.
     */
    public static String GetUniqueTime() {
        SimpleDateFormat sdfNow = new SimpleDateFormat("mm:ss", Locale.US);
        String strNow = sdfNow.format(new Date(System.currentTimeMillis()));

        // On the first call mOldTime is null, so equals() is false and the counter starts at 0.
        if (!strNow.equals(mOldTime)) {
            mUniqueTime = 0;
        }

        // The counter only separates posts made within the same minute and second. It wraps after
        // 1000, so the 1001st post in one second gets ":000" again and reuses that key.
        String strNowWithUniqueTime = String.format(Locale.US, "%s:%03d", strNow, mUniqueTime++ % 1000);
        mOldTime = strNow;
        return strNowWithUniqueTime;
    }
}
