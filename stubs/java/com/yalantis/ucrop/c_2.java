// Stand-in for uCrop's fragment callback (uCrop is not on a registry here), under the name the app
// uses: a(result) receives the crop's result, e() is told that the crop has started.
package com.yalantis.ucrop;

public interface c_2 {
    void a(a_2.c_2 result);

    void e();
}
