/*
 * The no-argument constructor forwards a fixed sender id string to GCMMainService through the
 * one-argument constructor.
 */
package com.dalmera.pet.s2.main2.kor;

import com.dalmera.pet.s2.base.GCMMainService;

/**국내 빌드
 */
public class GCMIntentService extends GCMMainService {

    public GCMIntentService()
    {
        this("YOUR_GCM_SENDER_ID");
    }

    public GCMIntentService(String pSenderId)
    {
        super(pSenderId);
    }

}
