package com.galnerix.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.ProfilModal;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class BackendCheckTest {
    @Test
    public void check() throws Exception {
        BackendServer s = TestBackend.start();
        try {
            String id = TestBackend.signIn("tok");
            Context ctx = RuntimeEnvironment.getApplication();
            assertEquals(id, ctx.getSharedPreferences("giftcenter", 0).getString("user_id", ""));
            final ProfilModal[] got = new ProfilModal[1];
            RetrofitAPI api = new Retrofit.Builder().baseUrl(BaseActivity.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitAPI.class);
            api.qgetprofil("tok").enqueue(new Callback<ProfilModal>() {
                public void onResponse(Call<ProfilModal> c, Response<ProfilModal> r) { got[0] = r.body(); }
                public void onFailure(Call<ProfilModal> c, Throwable t) { t.printStackTrace(); }
            });
            long t0 = System.currentTimeMillis();
            TestBackend.idle();
            System.out.println("idle took " + (System.currentTimeMillis() - t0));
            assertEquals(Integer.valueOf(id), got[0].getUser_id());
            // HTTPS pinned as Magaza does
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            try (InputStream in = ctx.getResources().openRawResource(R.raw.asd)) { ca = cf.generateCertificate(in); }
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            ks.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), null);
            System.out.println("SSL provider " + sc.getProvider());
            HttpsURLConnection c = (HttpsURLConnection) new URL(Constant.BASE_URL + Constant.BILGILER).openConnection();
            c.setRequestMethod("POST");
            c.setSSLSocketFactory(sc.getSocketFactory());
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) { o.write(("mail=" + s.user(id).email + "&id=x").getBytes()); }
            String body = new String(c.getInputStream().readAllBytes());
            System.out.println(body);
            assertTrue(body.contains("Successfully"));
            assertEquals(id, Encryptor.decrypt(Encryptor.encrypt(id, "5200012345678901"), "5200012345678901"));
        } finally {
            s.stop();
        }
    }
}
