/*
 * Counts calls in private preferences; once the first counter reaches its decoded limit, each
 * later call shows the fourth field as a toast until the second counter reaches its limit.
 */
package com.zf;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

public class ZInit {
    public static void getKey(Context context,String encoded){
        SharedPreferences prefs = context.getSharedPreferences("t",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String decoded = new String(Base64.decode(encoded.substring(3),0)); //跳过前3个字符后Base64解码
        // Field 0 is never read.
        String [] parts = decoded.split(";");//分隔符
        int limitK = Integer.valueOf(parts[1]);  //获取第二段内容  
        int limitG = Integer.valueOf(parts[2]);  // 获取第三段内容
        int countK = prefs.getInt("k",0);  //第一个计数（对比limitK） 
        int countG = prefs.getInt("g",0);  //第二个计数（对比limitG）
        if(countK < limitK){ // 第一个计数对比
            editor.putInt("k",countK + 1);
            editor.apply();  //保存
        }
        // apply updates the in-memory preferences at once, so with limitK 2 the second call
        // already reads 2 and may show the toast.
        int currentK = prefs.getInt("k",0); 
        if(currentK == limitK){ //第一个计数达到上限后才继续
        if(countG < limitG){
            editor.putInt("g",countG + 1);
            editor.apply();
			Toast.makeText(context, parts[3], Toast.LENGTH_LONG).show();  //第四段内容
        }
        }
    }
}
