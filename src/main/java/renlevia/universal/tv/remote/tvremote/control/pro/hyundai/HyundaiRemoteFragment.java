/*
 * Shows a TV remote screen inside a ViewFlipper and sends a stored infrared code when one of its
 * buttons is tapped. onCreateView inflates the layout and decides hasIrBlaster. It registers the
 * fragment as the click listener and turns each Pronto hex string, through buildIrPattern, into a
 * "frequency,duration,...," string stored in irCodes under the button's id. It then prepares the
 * sender for the running Android version. onClick makes the same version split: from KitKat on,
 * sendViaConsumerIr parses the string back into ints for ConsumerIrManager.transmit, and below it
 * sendViaIrda passes the whole string to a reflected write_irsend method of the "irda" service.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hyundai;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own click listener for every remote button, so onClick receives all of them
 * and tells them apart only by view id through irCodes. The flip button has its own listener and
 * sends nothing.
 */
public class HyundaiRemoteFragment extends Fragment implements View.OnClickListener
{
    /**
     * Cycles viewFlipper to its next page. It is wired with a separate anonymous listener, so it
     * has no entry in irCodes.
     */
    Button flipButton;
    /**
     * Holds the pages of remote buttons and fades between them, using the two animations below.
     */
    ViewFlipper viewFlipper;
	Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Set only from KitKat on, by initConsumerIr. It stays null below KitKat, where onClick never
     * reaches sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
	/**
	 * Maps a button's view id to its converted code string, frequency first, then one decimal
	 * duration per entry, each followed by a comma. Ids without an entry are simply ignored by the
	 * send methods.
	 */
	SparseArray<String> irCodes;
	/**
	 * Used only below KitKat: the object behind the "irda" system service, on which
	 * irdaWriteMethod is invoked.
	 */
	Object irdaService;
	/**
	 * Found by reflection in initIrda. It takes a single String argument, which is the whole
	 * irCodes entry.
	 */
	Method irdaWriteMethod;
	/**
	 * Boxed Boolean that is null until onCreateView sets it. Every comparison against false
	 * unboxes it, so it must be set before any send or init code runs; onCreateView sets it before
	 * initIrda and before any button can be clicked.
	 */
	Boolean hasIrBlaster;
    View rootView;

    /**
     * Sending path for versions below KitKat, reached from onClick.
     */
    private void sendViaIrda(View view)
	{
		// Returns null for any view id that was not put into irCodes in onCreateView.
		String irCode = irCodes.get(view.getId());
		// The toast appears only when the device has no IR blaster. An id with no code but a
		// present blaster does nothing.
		if(irCode != null && hasIrBlaster != false)
		{
			try
			{
			// Passes the full string, including the frequency and the trailing comma, unparsed.
			// Failures inside the vendor method arrive wrapped in InvocationTargetException and
			// are only printed.
			irdaWriteMethod.invoke(irdaService, irCode);
			}
			catch(IllegalArgumentException e)
			{
			e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
			e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
			e.printStackTrace();
			}
		}
		else if(hasIrBlaster == false)
		{
			// The user sees this long toast only when hasIrBlaster is false, whether detection
			// failed in onCreateView or initIrda cleared it.
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sending path from KitKat on. It undoes the string form built by buildIrPattern.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void sendViaConsumerIr(View view) 
	{
		String[] pattern;
		String irCode = irCodes.get(view.getId());
		int[] patternInt;
		if (irCode != null && hasIrBlaster != false)
	 	{
			// String.split drops trailing empty strings, so the final comma adds no empty element.
			// A string of "38028" plus 68 durations splits into 69 elements.
			pattern = irCode.split(",");
			// The first element is the frequency, so the pattern array is one shorter. With 69
			// elements it holds 68 durations.
			patternInt = new int[pattern.length-1];

			for(int i = 1; i < pattern.length; i++)
	    	{
				// The shift by one fills the array from index 0 with element 1 onward, parsed as
				// decimal because buildIrPattern wrote decimal text.
				patternInt[i-1] = Integer.parseInt(pattern[i]);
				Log.d("PATTERN",pattern[i]);
			}
			try 
			{
       		 	// The durations are raw counts on KitKat before 4.4.3, and microseconds on
       		 	// later versions, as built by buildIrPattern for the running version. An
       		 	// IllegalArgumentException from the frequency parse or from transmit is only
       		 	// logged.
       		 	consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
				// Logs the frequency text only after transmit has returned without throwing.
				Log.d("FREQ",pattern[0]);
			}
			catch (IllegalArgumentException e)
        	{
            	e.printStackTrace();
        	}
		} 
		else if(hasIrBlaster == false)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Runs only below KitKat, and only when hasIrBlaster is true. Below KitKat that means
     * getSystemService("irda") was non-null, so irdaService has a class to inspect.
     */
    public void initIrda() 
	{
    	Class<?> c = null;
    	// The parameter-type array for the lookup: one String, matching the single argument that
    	// sendViaIrda passes.
    	Class<?> p[] = new Class[1];
    	irdaService = getActivity().getSystemService("irda");
    	c = irdaService.getClass();
    	p[0] = String.class;
    	try 
		{
    		// If the method is not found, the exception is printed, irdaWriteMethod keeps its
    		// previous value and hasIrBlaster becomes false.
    		irdaWriteMethod = c.getMethod("write_irsend", p);
    	}
		catch (NoSuchMethodException e) 
		{
    		e.printStackTrace();
    		hasIrBlaster = false;
    	}
	}

	/**
	 * Only delegates. The view fields keep their references until the next onCreateView assigns
	 * new ones.
	 */
	@Override
    public void onDestroyView() 
	{
        super.onDestroyView();
	}

    @TargetApi(Build.VERSION_CODES.M)
	public void initConsumerIr() 
	{
    	// Looked up once per onCreateView and kept in consumerIrManager for every later
    	// sendViaConsumerIr call.
    	consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
	}

    @Override
    public View onCreateView ( LayoutInflater inflater, final ViewGroup container,
                               Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate ( R.layout.view_flipper,
                container, false );
        flipButton =  rootView.findViewById(R.id.view_flipper_button);
        viewFlipper =  rootView.findViewById(R.id.viewflipper);
        // The platform fade animations. Setting them as the flipper's in and out animations makes
        // each flip cross-fade.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation ( fadeInAnimation );
        viewFlipper.setOutAnimation ( fadeOutAnimation );

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ViewFlipper wraps from its last child back to the first, so repeated taps
                // cycle through all pages.
                viewFlipper.showNext();
            }
        });

        // This reads the consumer IR feature flag, or below KitKat, where that flag is never
        // reported, whether the "irda" service exists. Both send paths and the pre-KitKat init
        // depend on it.
        hasIrBlaster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;
        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);

        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);


        // Codes are added only for the ids registered above, one each. A repeated put for an id
        // would replace the earlier string. The strings are converted here once, so clicks only
        // look up and parse.
        irCodes = new SparseArray<>();

        //POWER
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));

        //MUTE
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //AV
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 05E3"));
        //NUM 1
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 2
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 3
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 4
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 5
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 6
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 7
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 8
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 9
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //NUM 0
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //INDEX
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 05E3"));
        //CHANNEL LIST
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 05E3"));
        //VOLUME UP
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //VOLUME DOWN
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //CHANNEL UP
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //CHANNEL DOWN
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //MENU FULL
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0000 0022 0156 00AB 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //OK
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //OK LEFT
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //OK RIGHT
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //OK UP
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //OK DOWN
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0000 0022 0156 00AC 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 05E3"));
        //RED
        irCodes.put(R.id.red, buildIrPattern("0000 006E 0000 0022 0153 00AA 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 05C4"));
        //GREEN
        irCodes.put(R.id.green, buildIrPattern("0000 006E 0000 0022 0153 00AA 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 05C4"));
        //BLUE
        irCodes.put(R.id.blue, buildIrPattern("0000 006E 0000 0022 0153 00AA 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 05C4"));
        //YELLOW
        irCodes.put(R.id.yellow, buildIrPattern("0000 006E 0000 0022 0153 00AA 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 05C4"));

        // Uses the same version split as onClick, so each send path finds the object its own init
        // set up. Below KitKat with no blaster nothing is initialised, and sendViaIrda shows the
        // toast instead of touching irdaWriteMethod.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            initConsumerIr();
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrBlaster != false)
		{
			initIrda();
		}

        // By now irCodes and hasIrBlaster are filled, and so is one of the two senders when it was
        // initialised.
        return rootView;
	}

	@Override
	public void onClick(View view) 
	{
		// Picks the sender by version alone. The hasIrBlaster check and the toast live inside each
		// send method.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			sendViaConsumerIr(view);
		}
		else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			sendViaIrda(view);
		}
	}

	// Converts a Pronto hex code to a comma separated "frequency,pattern..." string
	protected String buildIrPattern(String irpString)
	{
		// Split the string by each space
		List<String> data = new ArrayList<>(Arrays.asList(irpString.split(" ")));
		// Drop "type"
		data.remove(0);
		// Get frequency, pass base 16 because the code is hex
		int frequency = Integer.parseInt(data.remove(0), 16);
		// Drop the next two values, they are not needed
		data.remove(0);
		// After these removals only the burst durations remain. For the header "0000 006D 0000
		// 0022", "0000" is dropped, 0x6D = 109 becomes the frequency word, and "0000" and "0022"
		// are discarded. The loop converts whatever follows, so the number of durations comes from
		// the string itself, not from the 0x22 word.
		data.remove(0);

		// Loop through the array, to convert the string data into integer data
		for (int i = 0; i < data.size(); i++)
		{
			// Each element is overwritten in place, so the list keeps its size and order while its
			// hex text becomes decimal text.
			int dataPart;
			// Set dataPart to the integer equivilant of the hex value at data[i]
			// Android 4.4 before 4.4.3 takes the raw counts; later versions and HTC devices take microseconds.

				if (IrTiming.takesCycleCounts())
				{
					// When IrTiming.takesCycleCounts() returns true, the hex value is kept as a
					// plain count, so 0x0014 becomes 20 and 0x0040 becomes 64.
					dataPart = Integer.parseInt(data.get(i), 16);
				} else
				{
						// The factor 26 is about one period of a 38 kHz carrier (1,000,000 /
						// 38,028 ≈ 26.3 µs), so 0x0014 = 20 becomes 520 and 0x0040 = 64 becomes
						// 1664. The same factor is used for the 0x006E codes too. On versions
						// below KitKat on non-HTC devices the entry becomes the raw count.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
							// Set dataPart to the microseconds equivilant of the hex value at data[i]
							dataPart = Integer.parseInt(data.get(i), 16) * 26;
						} else dataPart = Integer.parseInt(data.get(i), 16);
				}

			// Written back as base-10 text, which is what sendViaConsumerIr parses with
			// Integer.parseInt and no radix.
			data.set(i, Integer.toString(dataPart));
		}

		// Convert the Pronto frequency word to a carrier frequency in Hz
		frequency = (int) (1000000 / (frequency * 0.241246));
		// Put essential data back into the Arraylist, needed by the ConsumerIrManager.transmit method
		data.add(0, Integer.toString(frequency));
		// At this point the list starts with the frequency. For 0x6D, 109 × 0.241246 ≈ 26.296 µs,
		// and 1,000,000 / 26.296 truncates to 38028. For 0x6E it gives 37683.
		String irdroidData = "";
		// Every item, the last included, gets a comma after it, giving
		// "38028,8892,4472,520,1664,…,". sendViaConsumerIr drops the final empty piece when it
		// splits, while sendViaIrda passes the string on with that comma.
		for (String item : data)
		{
			irdroidData += item + ",";
		}
		// An input with fewer than four words makes a remove call above throw
		// IndexOutOfBoundsException before this point, and a word that is not hex makes parseInt
		// throw NumberFormatException. Either one propagates out of onCreateView.
		return irdroidData;
	}
	

}
