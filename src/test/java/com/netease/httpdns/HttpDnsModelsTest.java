/*
 * Checks that four HTTPDNS models survive Parcel transport. Three are first read from a parcel the
 * test writes field by field, then written and read once more by roundTrip. The results are
 * checked through their toString output, parsed as JSON or compared as text, or by reading the
 * written parcel back field by field.
 */
package com.netease.httpdns;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.httpdns.module.DomainInfo;
import com.netease.httpdns.module.IpStackType;
import com.netease.httpdns.module.ServerAddress;
import com.netease.httpdns.provider.dal.model.DNSServer;
import com.netease.httpdns.provider.receiver.request.RefreshDNSItemsBroadcastRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The HTTPDNS SDK's models as its service hands them across processes: each comes back whole from a parcel. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsModelsTest {

    /**
     * Writing leaves the position at the end, so the parcel is rewound to 0 before the CREATOR
     * reads it. It is recycled afterwards, so the caller must not touch it again.
     */
    private static <T extends Parcelable> T fromParcel(Parcel written, Parcelable.Creator<T> creator) {
        written.setDataPosition(0);
        T read = creator.createFromParcel(written);
        written.recycle();
        return read;
    }

    /**
     * The parcel is written with flags 0 and read back through the same CREATOR.
     */
    private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        return fromParcel(parcel, creator);
    }

    @Test
    public void modelsComeBackWholeFromTheirParcels() throws Exception {
        Parcel p = Parcel.obtain();
        p.writeString("api.example");
        p.writeStringList(Arrays.asList("10.0.0.1", "10.0.0.2"));
        p.writeStringList(Arrays.asList("fe80::1"));
        // The fourth list is written as null. After the round trip, the JSON checked below has no
        // useIp key.
        p.writeStringList(null);
        p.writeLong(600);
        p.writeLong(1234);
        p.writeByte((byte) 1);
        p.writeString("10.0.0.2");
        p.writeInt(35);
        p.writeInt(50);
        p.writeByte((byte) 0);
        p.writeString("wifi");
        DomainInfo info = roundTrip(fromParcel(p, DomainInfo.CREATOR), DomainInfo.CREATOR);
        JSONObject json = new JSONObject(info.toString());
        assertEquals("api.example", json.getString("domain"));
        assertEquals("10.0.0.2", json.getJSONArray("ip").getString(1));
        assertEquals("fe80::1", json.getJSONArray("ipv6").getString(0));
        assertEquals(false, json.has("useIp"));
        assertEquals(600, json.getLong("ttl"));
        assertEquals("10.0.0.2", json.getString("prefer"));
        assertEquals("wifi", json.getString("networkType"));

        Parcel a = Parcel.obtain();
        // Four strings are written: host, port, prefer and a fourth address. The fourth does not
        // appear in the toString checked below.
        for (String s : new String[]{"dns.example", "443", "10.0.0.9", "10.0.0.8"}) {
            a.writeString(s);
        }
        ServerAddress address = roundTrip(fromParcel(a, ServerAddress.CREATOR), ServerAddress.CREATOR);
        assertEquals("{\"port\":\"443\",\"host\":\"dns.example\",\"prefer\":\"10.0.0.9\"}", address.toString());

        // IpStackType.parse(64) is expected to be NETWORK_IPV4_AND_IPV6, whose ordinal the parcel
        // holds as an int after the two strings.
        DNSServer server = new DNSServer("dns.example", "10.0.0.9", IpStackType.parse(64));
        Parcel s = Parcel.obtain();
        // The round-tripped server is written to a new parcel, so the reads below check its field
        // order.
        roundTrip(server, DNSServer.CREATOR).writeToParcel(s, 0);
        s.setDataPosition(0);
        assertEquals("dns.example", s.readString());
        assertEquals("10.0.0.9", s.readString());
        assertEquals(IpStackType.NETWORK_IPV4_AND_IPV6.ordinal(), s.readInt());

        Parcel r = Parcel.obtain();
        r.writeString("4g");
        // The null value written second comes back as pid=null in toString.
        r.writeValue(null);
        r.writeStringList(Arrays.asList("api.example"));
        RefreshDNSItemsBroadcastRequest refresh = roundTrip(fromParcel(r, RefreshDNSItemsBroadcastRequest.CREATOR),
                RefreshDNSItemsBroadcastRequest.CREATOR);
        assertEquals("BroadcastRequest{networkType='4g', pid=null}", refresh.toString());
    }
}
