package data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.BlaupunktTV;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.ILO_TV;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.VestelTV;
import renlevia.universal.tv.remote.tvremote.control.pro.aiwa.AiwaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.akai.AkaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.alba.AlbaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.apex.ApexTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH.AtlantaDTH_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.audiovox.AudiovoxTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.bahun.Bahun_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.changhong.ChanghongTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.coby.CobyTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.daewoo.DaewooTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.dicksmith.DicksmithTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.durabrand.DurabrandTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.dynex.DynexTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.element.ElementTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.emerson.EmersonTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.funai.FunaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.goldmaster_stb.GoldMasterSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.goldstar.GoldStarTV_Models;

/** Opens a brand's remote by the brand's name, matched without case. */
public class FavouriteManager {
    private static final Map<String, Class<?>> IR_REMOTES = new HashMap<>();
    private static final Map<String, Class<?>> WIFI_REMOTES = new HashMap<>();

    static {
        IR_REMOTES.put("aiwa", AiwaTV_Models.class);
        IR_REMOTES.put("akai", AkaiTV_Models.class);
        IR_REMOTES.put("alba", AlbaTV_Models.class);
        IR_REMOTES.put("apex", ApexTV_Models.class);
        IR_REMOTES.put("atlanta dth/stb", AtlantaDTH_Models.class);
        IR_REMOTES.put("audiovox", AudiovoxTV_Models.class);
        IR_REMOTES.put("bahun", Bahun_Models.class);
        IR_REMOTES.put("blaupunkt", BlaupunktTV.class);
        IR_REMOTES.put("changhong", ChanghongTV_Models.class);
        IR_REMOTES.put("coby", CobyTV_Models.class);
        IR_REMOTES.put("daewoo", DaewooTV_Models.class);
        IR_REMOTES.put("dick smith", DicksmithTV_Models.class);
        IR_REMOTES.put("durabrand", DurabrandTV_Models.class);
        IR_REMOTES.put("dynex", DynexTV_Models.class);
        IR_REMOTES.put("element", ElementTV_Models.class);
        IR_REMOTES.put("emerson", EmersonTV_Models.class);
        IR_REMOTES.put("funai", FunaiTV_Models.class);
        IR_REMOTES.put("goldmaster stb", GoldMasterSTB_Models.class);
        IR_REMOTES.put("goldstar", GoldStarTV_Models.class);
        IR_REMOTES.put("ilo", ILO_TV.class);
        IR_REMOTES.put("vestel", VestelTV.class);
    }

    private final Context context;

    public FavouriteManager(Context context) {
        this.context = context;
    }

    public void selectIrDevice(String name) {
        open(IR_REMOTES, name, "IR");
    }

    public void selectWifiDevice(String name) {
        open(WIFI_REMOTES, name, "Wi-Fi");
    }

    private void open(Map<String, Class<?>> remotes, String name, String kind) {
        Class<?> remote = remotes.get(name.toLowerCase(Locale.ROOT));
        if (remote == null) {
            Toast.makeText(context, "No " + kind + " remote for " + name + " yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, remote);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
