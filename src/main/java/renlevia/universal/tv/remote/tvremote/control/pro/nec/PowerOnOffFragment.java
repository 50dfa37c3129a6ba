/*
 * A fragment that works as an infrared remote. Its buttons send fixed codes, and a separate button
 * flips between pages of the layout. onCreateView decides whether the device can transmit, builds
 * a map from button id to a comma-separated "frequency,duration,..." string using parseIrCode, and
 * then prepares one of two senders based on the SDK level. Each click goes through onClick, which
 * uses the same SDK test to choose the matching sender: ConsumerIrManager on KitKat and later, or
 * a reflected write_irsend call on the "irda" system service below that. The two send paths depend
 * on fields set during onCreateView, so clicks only work after that setup has run.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nec;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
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

public class PowerOnOffFragment extends Fragment implements View.OnClickListener{

	/**
	 * Maps each button's view id to its code in the form parseIrCode produces, for example
	 * "259071,52,78,". A button whose id has no entry sends nothing.
	 */
	SparseArray<String> irCodes;
	/**
	 * Holds the object returned by the "irda" system service, and irsendMethod holds its
	 * write_irsend(String) method. initIrda sets both, and only on the pre-KitKat path.
	 */
	Object irService;
	Method irsendMethod;
	
	/**
	 * Set by initConsumerIr on KitKat and later, and read only by sendViaConsumerIr.
	 */
	ConsumerIrManager consumerIrManager;
	
	/**
	 * Set once in onCreateView and possibly cleared by initIrda. Both send methods unbox it, so it
	 * must be assigned before any click arrives.
	 */
	Boolean hasIrEmitter;
	View rootView;
	Button viewFlipperButton;
	ViewFlipper viewFlipper;
	Animation fadeInAnimation, fadeOutAnimation;
	
	//Send via the irda service
    private void sendViaIrda(View v) {
        // The whole comma-separated string, including the leading frequency, goes to write_irsend
        // unchanged.
        String pattern = irCodes.get(v.getId());
        
        // The && stops before the invoke when hasIrEmitter is false, which is the case whenever
        // initIrda failed to find write_irsend and irsendMethod is still unset.
        if (pattern != null && hasIrEmitter) {
            try {
                // Reflection failures, including exceptions thrown inside write_irsend (wrapped as
                // InvocationTargetException), are only printed. The user gets no toast for them.
                irsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else {
        	// The toast shows only when there is no emitter. A button with no code on a device
        	// that has an emitter does nothing silently.
        	if(hasIrEmitter == false){
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast) , Toast.LENGTH_LONG).show();
			}
        }
        
    }
    
    //Send via ConsumerIr
    @TargetApi(23)
    private void sendViaConsumerIr(View v){
    	String pattern = irCodes.get(v.getId());
		
    	if (pattern != null && hasIrEmitter) {
	    	// String.split drops trailing empty strings, so the trailing comma from parseIrCode
	    	// adds no element. "259071,52,78," splits into three parts.
	    	String[] irCode = pattern.split(",");
	    	// Element 0 is the carrier frequency, so the pattern has one slot fewer than the split
	    	// array. For "259071,52,78," that gives {52, 78}.
	    	int[] irPattern = new int[irCode.length - 1];
	    	for (int i = 0; i < irPattern.length; i++) {
	    		irPattern[i] = Integer.parseInt(irCode[i+1]);
	    		Log.d("PATTERN", irCode[i+1]);
			}
	    	try {
				// Only IllegalArgumentException is caught here. A non-numeric part would already
				// have thrown NumberFormatException from the loop above, which is not caught.
				consumerIrManager.transmit(Integer.parseInt(irCode[0]), irPattern);
				Log.d("FREQ", irCode[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
    	}
    	else {
			// As in sendViaIrda, the user is told only about a missing emitter. An unmapped button
			// is ignored.
			if(hasIrEmitter == false){
Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast) , Toast.LENGTH_LONG).show();
				
			}
    	}
    	
    }
    

    /**
     * Looks up write_irsend(String) by reflection on the object the "irda" service returns.
     * onCreateView calls this only below KitKat and only when the "irda" service exists. If the
     * method is missing, the exception is printed, irsendMethod stays unset and hasIrEmitter is
     * cleared.
     */
    public void initIrda() {
        irService = getActivity().getSystemService("irda");
        Class<? extends Object> cls = irService.getClass();
        Class sendClass = String.class;
        Class params[] = {sendClass};
        try {
            irsendMethod = cls.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @TargetApi(23)
    public void initConsumerIr(){
    	// Runs on every KitKat-or-later device, whatever hasIrEmitter says. sendViaConsumerIr
    	// checks hasIrEmitter before it uses this manager.
    	consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE); 
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain every button id wired below, as well as the flipper and its
		// button. A missing id makes findViewById return null, and the setOnClickListener call
		// then throws.
		rootView = inflater.inflate(R.layout.poweronoff_seperate_fragment, container, false);
		
		viewFlipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
		// The same fade pair is used for every page change. Each press of the flipper button shows
		// the next child, and ViewFlipper wraps around to the first child after the last one.
		fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);
		
		viewFlipperButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewFlipper.showNext();
			}
		});
		
		// Below API 19, the check is whether the "irda" service exists. From API 19 on, it is the
		// consumer-IR system feature. This has to be set before the branch at the end of this
		// method, because initIrda runs only when it is true.
		hasIrEmitter = Build.VERSION.SDK_INT < 19
				? getActivity().getSystemService("irda") != null
				: getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
		
        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.powerOn)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.powerOff)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button9)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.index)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
        
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);
        
      //hex codes per button
    	irCodes = new SparseArray<String>();
    	// All codes are converted once, when the view is created. parseIrCode reads the SDK level
    	// and manufacturer at this point, so the stored numbers are already scaled for this
    	// device.
    	irCodes.put(R.id.powerOn, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 0013 0013 02F5"));
    	irCodes.put(R.id.powerOff, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 003C 0013 003C 0013 0013 0013 0013 0013 003C 0013 0013 0013 02CD"));
    	irCodes.put(R.id.mute, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 003C 0013 0013 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 02CD"));
    	irCodes.put(R.id.buttonAV, parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 02F5"));
    	irCodes.put(R.id.button1,parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 0345"));
        irCodes.put(R.id.button2,parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 031D"));
        irCodes.put(R.id.button3,parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 031D"));
    	irCodes.put(R.id.button4, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 02F5"));
    	irCodes.put(R.id.button5, parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 0013 0013 0013 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 031D"));
    	irCodes.put(R.id.button6, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 0013 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 02F5"));
    	irCodes.put(R.id.button7, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 02F5"));
    	irCodes.put(R.id.button8, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 003C 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 02CD"));
        irCodes.put(R.id.button9, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 0345"));
        irCodes.put(R.id.button0,parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 031D"));
        irCodes.put(R.id.index, parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 031D"));
        irCodes.put(R.id.Ch_list,parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 0013 0013 0013 0013 02F5"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 003C 0013 003C 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 02CD"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 02F5"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 003C 0013 0013 0013 0013 0013 003C 0013 003C 0013 0013 0013 0013 0013 02CD"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 0013 0013 003C 0013 0013 0013 0013 0013 003C 0013 003C 0013 0013 0013 0013 0013 02F5"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 0067 0000 0013 0140 00A1 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A1 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 0345"));
        irCodes.put(R.id.Ok, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 02F5"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 031D"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 003C 0013 0013 0013 0013 0013 031D"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 003C 0013 0013 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 02F5"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 0067 0000 0013 0140 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 003C 0013 003C 0013 00A0 0013 0013 0013 0013 0013 003C 0013 0013 0013 003C 0013 0013 0013 0013 0013 0013 0013 031D"));
        
    	//ConsumerIrManager from KitKat on, otherwise the irda service via reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	// The SDK threshold here must stay the same as the one in onClick. Otherwise a click
        	// would reach a sender whose field was never initialised.
        	initConsumerIr();
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter){
        	initIrda();
        }
		
		return rootView;
	}

	//Listens for all button clicks
	@Override
	public void onClick(View v) {
		// Every wired button shares this listener, and the code to send is chosen by v.getId()
		// inside the sender. The flipper button has its own listener and never reaches this
		// method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	sendViaConsumerIr(v);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
        	sendViaIrda(v);
        }
		
	}
	
	//Turns a hex IR code into "frequency,duration,duration,..." form
	protected String parseIrCode(String b){
    	// Expects at least four space-separated hex tokens. With fewer, one of the remove(0) calls
    	// below throws IndexOutOfBoundsException. A token that is not valid hex makes parseInt
    	// throw NumberFormatException.
    	List<String> bPatternList = new ArrayList<String>(Arrays.asList(b.split(" ")));
    	
    	// Token 0 is discarded, token 1 is read as the frequency in hex, and tokens 2 and 3 are
    	// discarded. Every remaining token is treated as a duration. For the invented input "0000
    	// 0010 0000 0001 0002 0003", freq is 16 and the durations are "0002" and "0003".
    	bPatternList.remove(0);
    	int freq = Integer.parseInt(bPatternList.remove(0),16);
    	bPatternList.remove(0);
    	bPatternList.remove(0);
    	for (int i = 0; i < bPatternList.size(); i++) {
    		// API 19 before 4.4.3 gets each hex value as plain decimal, e.g. 0x0140 -> 320. This
    		// test comes first, so an HTC device there takes this branch, not the one below.
    		if(IrTiming.takesCycleCounts()){
    			int a = Integer.parseInt(bPatternList.get(i),16);
        		bPatternList.set(i, Integer.toString(a));
    		}
    		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
    			int a = Integer.parseInt(bPatternList.get(i),16);
        		bPatternList.set(i, Integer.toString(a * 26));
    		}
    		else{
    			// Below KitKat on devices other than HTC, each value is passed on as its plain
    			// decimal value, as in the first branch.
    			int a = Integer.parseInt(bPatternList.get(i),16);
        		bPatternList.set(i, Integer.toString(a));
    		}
		}
    	// The frequency field placed at the front is 1000000 / (freq * 0.241246), truncated to
    	// int. For freq 16 that is 1000000 / 3.859936 = 259071.66, stored as 259071. A freq of 0
    	// divides by double zero, and the int cast turns the resulting Infinity into
    	// Integer.MAX_VALUE.
    	bPatternList.add(0, Integer.toString((int) (1000000 / ((double) freq * 0.241246))));
    	String finalIrCode = "";
    	// Every element, including the last, is followed by a comma. The invented input therefore
    	// yields "259071,52,78,", and sendViaConsumerIr's split discards that trailing comma.
    	for (String aBPattern : bPatternList) {
    		finalIrCode += aBPattern + ",";
		}
    	return finalIrCode;
    }

	
	
}
