/*
 * Builds and holds the app's catalog of voice effects and the list of recorded audio files the
 * effects can be applied to. The constructor fills an insertion-ordered map of effect entries,
 * each a VoiceFX with a title, an icon and a preset string, and some entries are added only when
 * VoiceFXActivity.isFreeVersion() returns false. getVoiceRecordFromPath fills a second ordered map
 * from a directory or a single audio file, looking each file up in the MediaStore for metadata.
 * Both loads share one volatile state field, and both list getters return empty lists whenever it
 * is not INITIALIZED. A concurrent set tracks favorite ids separately from both maps.
 */
package com.cyledex.voicefx.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyledex.voicefx.R;
import com.cyledex.voicefx.VoiceFXActivity;
import com.cyledex.voicefx.utils.ResourceHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceFXProvider {
	private static final String TAG = "VoiceFXProvider";
	/**
	 * Each effect* field holds a preset string that loadVoiceFXList hands unchanged to
	 * VoiceFX.setPreset for the matching effect id. This one is registered as "monster_2" only
	 * when VoiceFXActivity.isFreeVersion() returns false.
	 */
	private final String effectMonster2 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+QYD8Q1SqgBq0g25qhe4SHlpOHYcIEB50hdGejB5oUXNcNo4bUH9IEB50he4SHlpOUH9VfCWofK9YfLqriLAdUl0PHVp8WsOqD2maNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIF8Q1iqiI4SHlpOHYcYiLKdiK9rhrAciBAzD3plh3qzDe0nRXN+RIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NMS5grR9NoJnUoJ8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJWuh3WmgrSqNMS5grR9NoJnUoN1UH9JfCS0DB5oEY4SHlpOHYcGDsSahsG0fB9zNMS5grR9NoJnUoR8Q0Knh29dhMWug24+IVtOHVp8ZLq0D2llh3qzDe0nRXN+RIbaZLq0D2l+IVtOHYbaWsOqD2maUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	/**
	 * Registered as "chipmunk" on every load.
	 */
	private final String effectChipmunk = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+QYN8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8Z2AyfCWagrAeNMS5grR9NoJnUoJdUH9YEB1uiL9zECR+IVtOHVp8V2AziMRlh3qzDe0nRXN+QYN1UH9IEB50he4SHlpOUH9VfCWofK9YfLqriLAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectDouble = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8VCOyg25ujrAdNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo41RIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8XB50ECO2DBblh3qzDe0nRXN+RobaXB50ECO2DBb+IVtOHYbaVCOyg25ujrAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectMask = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoZcRnNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcHDB5phLKehdGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NKV9NoJbRIFnNMS5grR9NoFnUoFzRIl3TYbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NKV9NoJbRIFnNMS5grR9NoFnUoFzRoR0SIbaZ3WahK9rhrAciBAzD3p+IVtOHVp8VCW0EB51DCWug24lAI0nSop0QoV0SIZnNMS5grR9NoFnUoR0QopbTYJ8Q0K0iLAziBK0fB9zUl0PHVp8Q0OmgrWbDCSeUl0PHVp8W2KugnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lAI0nRYFbRHNlh3qzDe0nRHN+RYF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGZUXNcRIFbNnGejB5oUXNbNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plAI0nRYFbRHNlh3qzDe0nRHN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHYbaW2Kugo4SHlp8Q01aEMAxECR+IVt8Q1SbEBS0hsAyA29djKGdECSqiI4=";
	private final String effectRobot = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoZcRnNlY3EqhrcmhK9rDBS0g3N9NolnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcXg2OaiLq6ECNlVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RH4dSYh4UH9YiL9bC2EdECK1EB5ojY4SHlpOUH9Xg2OaiLq6ECN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+IVt=";
	/**
	 * Registered as "robot_2" only when isFreeVersion() returns false. effectRobot3 below follows
	 * the same rule as "robot_3".
	 */
	private final String effectRobot2 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN4NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8VCOyg25ujrAdNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bUH9MDBqzUl0PHVpOUKiqiHGZUXNcRIFbNnGejB5oUXNbNo41RIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGZUXNcRIFbNnGejB5oUXNbNo4bQoF1RYl8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGZUXNcRIFbNnGejB5oUXNbNo4bQoN1Rep8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJqziLAdirKxNKV9NoD5SH40SIV1NnGejB5oUXNbNo44QoZbTYJ8Q0qziLAdirKxUl0PHVp8Q0KdgB9zfCuqho4SHlpOUKOaDr90fCuqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NKV9NoJbRIFnNMS5grR9NoFnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGZUXNcRIFbNnGejB5oUXNbNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOUH9Xg2OaiLq6ECN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectRobot3 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN4NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRHN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRHN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoFnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNbNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRHN+QYRzSobaZ2AyfCWagrAeUl0PHVpOUJSqgsWeNMS5grR9NoFnUoF8Q0SqgsWeUl0PHVp8Q1GuiLStC1StfBE0ECN+IVtOHYcXg2OaiLq6ECNlVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoFnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoFnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNbNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRHN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHYbaZr9ng3WujrAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectAlien = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcQoFbRoZnNJ91iI0nRXNlYBq4UXNcNnGLWqWkh2q6EY0nRYFdSHNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcXECEqhsSqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcIfMAzf19xEB5siLllh3qzDe0nRXN+SIN0UH9IfMAzf19xEB5siLl+IVtOHYbaZrA2ECOeECN+IVtOHYcHDB5phLKehdGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoFzRINeSIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NMS5grR9NoJnUoFzRYp5RobaZ3WahK9rhrAciBAzD3p+IVtOHVp8VCW0EB51DCWug24lh3qzDe0nRXN+SoF8Q0K0iLAziBK0fB9zUl0PHVp8Q0OmgrWbDCSeUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	/**
	 * Registered as "alien_2" only when isFreeVersion() returns false. effectAlien3 on the next
	 * line is registered as "alien_3" under the same condition.
	 */
	private final String effectAlien2 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcQoFbRoZnNJ91iI0nRXNlYBq4UXNcNnGLWqWkh2q6EY0nRYFdSHNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcXECEqhsSqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcIfMAzf19xEB5siLllh3qzDe0nRXN+SIN0UH9IfMAzf19xEB5siLl+IVtOHYbaZrA2ECOeECN+IVtOHYcLhrAcirAdDnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcRfBEqC3WugBZlh3qzDe0nRXN+RH41RYbaYLqrEA90fB1qUl0PHVpOUKOag21kh2q6EXGejB5oUXNcNo4bUH9Xg29yC3SujrZ+IVtOHVp8ZLq0D2llh3qzDe0nRXN+RIbaZLq0D2l+IVtOHYbaWsOqhCEqhrN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectAlien3 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZrA2ECOeECNlVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8V2m1grykgLAzE3WtNL9zUXNcNnGZUXN1TIlbNnGejB5oUXNbNo4cSYh0UH9IfMAzf19xEB5siLl+IVtOHYbaZrA2ECOeECN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectAutotune = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoZcRnNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNdNn8+IVtOUJ1aEMAxECR+IVtOHYcZiB5qA29djHGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RH4bRIFbUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIFzRIFbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bQoFbRIF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cQoFbRIF8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJyqjXGejB5oUXNcNo4bUH9QECp+IVtOHVp8RXGejB5oUXNcNo4cUH8cUl0PHVpOUINlh3qzDe0nRXN+RYbaRo4SHlpOHYbeNMS5grR9NoJnUoF8QeR+IVtOHVp8SHGejB5oUXNcNo4cUH80Ul0PHVpOUIZlh3qzDe0nRXN+RIbaSY4SHlpOHYb2NMS5grR9NoJnUoJ8QeD+IVtOHVp8SdGejB5oUXNcNo4cUH83Ul0PHVpOUIllh3qzDe0nRXN+RIbaTI4SHlpOHYb5NMS5grR9NoJnUoJ8Qep+IVtOHVp8RYFlh3qzDe0nRXN+RIbaRYF+IVtOHVp8RYJlh3qzDe0nRXN+RYbaRYJ+IVtOHVp8RYNlh3qzDe0nRXN+RIbaRYN+IVtOHYbaAMAzEAiahsl+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectStrong = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+QYD8Q1SqgBq0g25qhe4SHlpOHYcIEB50hdGejB5oUXNcNo4bUH9IEB50he4SHlpOUH9VfCWofK9YfLqriLAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectDrunk = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoZcRnNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcYgLA3C0cugBq0ECNlVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8WLqdEBS0fB9zNMS5grR9NoJnUoF8Q0WuhrAoiLqago4SHlpOHYcYgLA3C3OmiLZlh3qzDe0nRXN+ReFbUH9YgLA3C3OmiLZ+IVtOHYbaZ2cqi19RfB1uiLAdUl0PHVp8ZLq0D2mkZ3GdfB5sNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIF8Q1iqiI4SHlpOHYcYiLKdiK9rhrAciBAzD3plh3qzDe0nRXN+RIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NMS5grR9NoJnUoJ8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJWuhrAoiLqagnGejB5oUXNcNo4bUH9JfCOqD3Wug24+IVtOHVp8WLAbiLllh3qzDe0nRXN+RYFbUH9JECG0fI4SHlpOHYcVECOug2Vlh3qzDe0nRXN+RYFbRIbaZLAdfB9pUl0PHVp8Q1GuiLStC1SbhrqzEe4SHlpOUKGuiLStC1StfBE0ECNlVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8Z2AyfCWagrAeNMS5grR9NoJnUoD8Q1SqgBq0g25qhe4SHlpOHYcIEB50hdGejB5oUXNcNo4bUH9IEB50he4SHlpOUH9VfCWofK9YfLqriLAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectFast = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoZcRnNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcVfCWofK9YfLqriLAdNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4eUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIF8Q1iqiI4SHlpOHYcYiLKdiK9rhrAciBAzD3plh3qzDe0nRXN+RIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NMS5grR9NoJnUoJ8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUKSqgBq0g25qhdGejB5oUXNcNo4yRYN8Q1SqgBq0g25qhe4SHlpOHYcIEB50hdGejB5oUXNcNo4yRoZ8Q0SqgsWeUl0PHVp8Q1GuiLStC1StfBE0ECN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectFemale = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+RebaZ2AyfCWagrAeUl0PHVpOUJSqgsWeNMS5grR9NoJnUoF8Q0SqgsWeUl0PHVp8Q1GuiLStC1StfBE0ECN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectMale = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+QYRzRIJ4TYbaZ2AyfCWagrAeUl0PHVpOUJSqgsWeNMS5grR9NoJnUoF8Q0SqgsWeUl0PHVp8Q1GuiLStC1StfBE0ECN+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectKid = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+Sn4bSIJcUH9YEB1uiL9zECR+IVtOHVp8V2AziMRlh3qzDe0nRXN+RIbaV2AziMR+IVtOHYbaZLq0D2mkZ2muEsWqho4SHlp8Q01aEMAxECR+IVt8Q1SbEBS0hsAyA29djKGdECSqiI4=";
	
	/**
	 * Registered as "slow" on every load.
	 */
	private final String effectSlow = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+QYN8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8Z2AyfCWagrAeNMS5grR9NoJnUoJdUH9YEB1uiL9zECR+IVtOHVp8V2AziMRlh3qzDe0nRXN+QYN1UH9IEB50he4SHlpOUH9VfCWofK9YfLqriLAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectSheep = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+SobaZ2AyfCWagrAeUl0PHVpOUJSqgsWeNMS5grR9NoJnUoF8Q0SqgsWeUl0PHVp8Q1GuiLStC1StfBE0ECN+IVtOHYcCg2OngLAdNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIF8Q1iqiI4SHlpOHYcYiLKdiK9rhrAciBAzD3plh3qzDe0nRXN+RIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NMS5grR9NoJnUoJ8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJKyhLcuiMApEXGejB5oUXNcNo4cRobaVB1bgLq0iBWqUl0PHVpOUKGqhrqaEHGejB5oUXNcNo4cRoF8Q1GqhrqaEI4SHlpOHYcUErEeECVlh3qzDe0nRXN+QYJbUH9UErEeECV+IVtOHYbaA29nDrcqho4SHlp8Q01aEMAxECR+IVt8Q1SbEBS0hsAyA29djKGdECSqiI4=";
	
	/**
	 * Registered as "space" on every load. effectSpace2 and effectSpace3 are added as "space_2"
	 * and "space_3" only when isFreeVersion() returns false.
	 */
	private final String effectSpace = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcQoFbRIFnNJ91iI0nRX4bRIFbNnGSfCl9NoJzRIFbRHNlWpEZC3SujrZ9NoNbSIlnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8WLAzg2qeECNlVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoFzRIFbRIbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbQoFbRIF8Q1iqiI4SHlpOHYcYiLKdiK9rhrAciBAzD3plAI0nRYFbRH4bRIFbNnGejB5oUXNbNo4bQoFbRIF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGZUXNcRIFbQoFbRIFnNMS5grR9NoFnUoJzRIFbRIbaZ3WahK9rhrAciBAzD3p+IVtOHVp8Yr9uh2AkEr9aiMGdfB50NMS5grR9NoJnUoF8Q05afCSqC2Eag3WbhrqziI4SHlpOHYcGgB91gsVlAI0nRYFbRH4bRIFbNnGejB5oUXNbNo4cTIbaVB1aiB50Ul0PHVp8Q0Wqgr9uh2AdUl0PHVp8WsOqD2maNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bQoFbRIF8Q0imfB4+IVtOHVp8A2A0NKV9NoJbRIFzRIFbRHNlh3qzDe0nRHN+SYFzRIFbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bQoFbRIF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cQoFbRIF8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJWuh3WmgrSqNKV9NoJbRIFzRIFbRHNlh3qzDe0nRHN+SIR8Q0Wuh3WmgrSqUl0PHVpOUJKnh29dhMWug24lAI0nRYFbRH4bRIFbNnGejB5oUXNbNo4dQohdSeR8Q0Knh29dhMWug24+IVtOHVp8ZLq0D2llg249NoJnNKV9NoJbRIFbQoFbRYFnNLcngrV9NoFzSIp4SHNlh3qzDe0nRHNli2EdgY0nSHN+QYFzRIR3SYbaZLq0D2l+IVtOHYbaWsOqD2maUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	private final String effectSpace2 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNdQoFbRIFnNJ91iI0nRn4bRIFbNnGSfCl9NoFzTIFbRHNlWpEZC3SujrZ9NoNbSIlnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RH4bRIFbUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIFzRIFbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGZUXNcRIFbQoFbRIFnNMS5grR9NoFnUoFzRIFbRIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NKV9NoJbRIFzRIFbRHNlh3qzDe0nRHN+RX4bRIFbUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlg249NoJnNKV9NoNzRIFbRHNliBOzEI0nRH42RoZbNnGejB5oUXNcNo4yRebaZ2AyfCWagrAeUl0PHVpOUJSqgsWeNKV9NoD5SH40SIV1NnGejB5oUXNbNo4ySYF8Q0SqgsWeUl0PHVp8Q1GuiLStC1StfBE0ECN+IVtOHYcZg25mgHGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RH4bRIFbUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIFzRIFbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bQoFbRIF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cQoFbRIF8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUKGqDBykh3WdEB5siLllAI0nSop0QoV0SIZnNMS5grR9NoFnUoJ5QopbTYJ8Q1GqDBykh3WdEB5siLl+IVtOHVp8W2caDrKxC3WthrAefL9xEHGZUXN2TYVzSIV0SXNlh3qzDe0nRHN+RYNbQoFbRIF8Q0ixg2OmgK90fMOqh2magLV+IVtOHVp8YL9oDBckiLmdECStg2cpNKV9NoD5SH40SIV1NnGejB5oUXNbNo4bQoFbRIF8Q0caD2KxC3WthrAefL9xEI4SHlpOHYcGiMWqgsAmiLqagnGZUXN2TYVzSIV0SXNlh3qzDe0nRHN+RehzSIZ0SYbaVCW0EB51DCWug24+IVtOHYbaAL9zDBb+IVtOHYcKjLKsE2AdDCWahnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RH4bRIFbUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIFzRIFbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bQoFbRIF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cQoFbRIF8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJqziLAzh2q0jXGZUXN2TYVzSIV0SXNlh3qzDe0nRHN+SYVzSYV1SYbaXB50EB5efCW5Ul0PHVp8Q0A4DBisECOmiL9dUl0PHVp8WsOqD2maNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bQoFbRIF8Q0imfB4+IVtOHVp8A2A0NKV9NoJbRIFzRIFbRHNlh3qzDe0nRHN+RYFbQoFbRIF8Q1iqiI4SHlpOHYcYiLKdiK9rhrAciBAzD3plh3qzDe0nRXN+RH4bRIFbUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RX4bRIFbUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcJfCS0DB5oEXGZUXN2TYVzSIV0SXNlh3qzDe0nRHN+RYh8Q0Wuh3WmgrSqUl0PHVpOUJKnh29dhMWug24lAI0nSop0QoV0SIZnNMS5grR9NoFnUoZzRIhdSebaVBOeg3ObiLqago4SHlpOHYcVfCWofHGago0nRXNlAI0nRoR4TH44TIpdNnGxDr5pUXNbQoVdSeVnNMAngrV9NoFzSYldSXNlh3qzDe0nRHN+RX4eRoZdUH9VfCWofI4SHlpOUH9LhrAofL8+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	private final String effectSpace3 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcQoFnNJ91iI0nRX4bNnGSfCl9NoFzSol2RnNlWpEZC3SujrZ9NoNbSIlnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8Z2cqi19RfB1uiLAdNJO5hLKehe0nRHN+IVtOHVp8W2KugnGejB5oUXNcNo4bQoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRH4bUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoFzRIbaZ3WmhsWkEsOqhCAqgrS5Ul0PHVpOUKS0g3GkEsOqhCAqgrS5NMS5grR9NoJnUoJzRIbaZ3WahK9rhrAciBAzD3p+IVtOHVp8WLqdEBS0fB9zNMS5grR9NoJnUoNzRIbaWLqdEBS0fB9zUl0PHVpOUKSxECikhrK0EXGejB5oUXNcNo4eQoF8Q1SxECikhrK0EY4SHlpOUH9YgLA3C0cugBq0ECN+IVtOHYcLhrAcirAdDnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RH4bUH9MDBqzUl0PHVpOUKiqiHGejB5oUXNcNo4cRIFzRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bQoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cQoF8Q1S0g3GkEsOqhCAqgrS5Ul0PHVpOUJcuErAkiLqyEXGejB5oUXNcNo4cQoVeRIV8Q0cuErAkiLqyEY4SHlpOHYcXg29yC3SujrZlh3qzDe0nRXN+QYNdQohcUH9Xg29yC3SujrZ+IVtOHVp8ZLq0D2llh3qzDe0nRXN+RH4bUH9VfCWofI4SHlpOUH9LhrAcirAdDo4SHlp8Q01aEMAxECR+IVt8Q1SbEBS0hsAyA29djKGdECSqiI4=";

	/**
	 * Registered as "cave" on every load. effectCave2 and effectCave3 further down are added as
	 * "cave_2" and "cave_3" only when isFreeVersion() returns false.
	 */
	private final String effectCave = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRH41NnGLWqWkh2q6EY0nRYFdSHNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcLhrAofL8lVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8WLqeiLKzD2Zlh3qzDe0nRXN+RoZ8Q0Wuh3WmgrSqUl0PHVpOUJKnh29dhMWug24lh3qzDe0nRXN+RebaVBOeg3ObiLqago4SHlpOHYcVfCWofHGejB5oUXNcNo4bUH9VfCWofI4SHlpOUH9LhrAofL8+IVtOUH9Sg2W1gLAeUl0PUH9YhLAoiMO1gAiahsmVhrAeECV+";
	
	/**
	 * Registered as "monster" on every load. It is inserted before "monster_2", so the plain
	 * variant comes first in getVoiceFX().
	 */
	private final String effectMonster = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRXNlWpEZC3SujrZ9NoJbRoVnNJ92ECOxDCGkErKoiL9dUXN0NnGCfB5pg3ikiMqbEY0nRHNlXB5biCWkgB9pEY0nRHNaUl0PHYcSg2W1gLAeUl0PHVp8ZLq0D2mkZ2muEsWqhnGHjCGmh3R9NoFnUl0PHVpOUJimfB4lh3qzDe0nRXN+RYbaW2Kugo4SHlpOHYcCECVlh3qzDe0nRXN+RYFbUH9CECV+IVtOHVp8Z3WmhsWkEsOqhCAqgrS5NMS5grR9NoJnUoF8Q1S0DCO0C2EdECK1EB5ojY4SHlpOHYcYiL9bC2EdECK1EB5ojXGejB5oUXNcNo4cUH9YiL9bC2EdECK1EB5ojY4SHlpOHYcYEB1uiL9zECRlh3qzDe0nRXN+QYp8Q1SqgBq0g25qhe4SHlpOHYcIEB50hdGejB5oUXNcNo4bUH9IEB50he4SHlpOUH9VfCWofK9YfLqriLAdUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	
	private final String effectCave2 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRH40TYp3NnGLWqWkh2q6EY0nRYFdSHNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcLhrAofL8lVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8WLqeiLKzD2Zlh3qzDe0nRXN+SYF8Q0Wuh3WmgrSqUl0PHVpOUJKnh29dhMWug24lh3qzDe0nRXN+Rn45SoN1UH9GDsSahsG0fB9zUl0PHVpOUKGuiLStNMS5grR9NoJnUoF8Q1GuiLStUl0PHVp8Q0EdEBStge4SHlp8Q01aEMAxECR+IVt8Q1SbEBS0hsAyA29djKGdECSqiI4=";
	
	private final String effectCave3 = "UKSbEBS0hsAyA29djKGdECSqiHGBECOefB9zUXNdQop0No4SHlp8W2caDrKxNJqzUXNcNnGUiCV9NoJnNJ1ujI0nRH41NnGLWqWkh2q6EY0nRYFdSHNlY3EqhrcmhK9rDBS0g3N9NoVnNKiugrWai190jCGqUXNbNnGOgsG1iK9yg2WqUXNbNn8+IVtOUJ1aEMAxECR+IVtOHYcLhrAofL8lVsqbDCSeUXNbNo4SHlpOHYcMDBqzNMS5grR9NoJnUoF8Q0imfB4+IVtOHVp8A2A0NMS5grR9NoJnUoJbRIbaA2A0Ul0PHVpOUKS0DCO0C2EdECK1EB5ojXGejB5oUXNcNo4bUH9YiLKdiK9rhrAciBAzD3p+IVtOHVp8Z3WahK9rhrAciBAzD3plh3qzDe0nRXN+RYbaZ3WahK9rhrAciBAzD3p+IVtOHVp8WLqeiLKzD2Zlh3qzDe0nRXN+RYFbUH9JfCS0DB5oEY4SHlpOHYcGDsSahsG0fB9zNMS5grR9NoJnUoD8Q0Knh29dhMWug24+IVtOHVp8ZLq0D2llh3qzDe0nRXN+RIbaZLq0D2l+IVtOHYbaWsOqD2maUl0PHYbaYB9piBcqhe4SHobaZ3GqD3WdiB1Cg3O4ZMOqh2A0Ul==";
	
	/**
	 * Set once in the constructor and never reassigned, so it always points to the same file
	 * inside the app's cache directory.
	 */
	private String defaultPlaybackPath;
	/**
	 * Kept for resource and package lookups in addVoiceFX. createVoiceRecordFromLocalPath and
	 * getVoiceRecordFromPath use the Context passed to them instead.
	 */
	private Context context;

	public String getDefaultPlaybackPath() {
		return defaultPlaybackPath;
	}

	/**
	 * The fields must be created in this order. mVoiceFXListById has to exist before
	 * loadVoiceFXList runs, because that method clears it and then puts into it.
	 * mVoiceRecordListById is created afterwards and starts empty until getVoiceRecordFromPath is
	 * called.
	 */
	public VoiceFXProvider(Context context) {
		this.context = context;
		// Joins the cache directory path, a slash, the default_recording_name string and ".mp3".
		// For example, a cache dir of /data/x/cache and a name of "rec" give
		// /data/x/cache/rec.mp3.
		defaultPlaybackPath = context.getCacheDir().getAbsolutePath() + "/"
				+ context.getString(R.string.default_recording_name) + ".mp3";
		// The set is backed by a ConcurrentHashMap, so adds, removes and lookups may run from
		// different threads without extra locking. That map rejects null keys, so a null trackId
		// throws here rather than being stored.
		mFavoriteTracks = Collections
				.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
		mVoiceFXListById = new LinkedHashMap<String, VoiceFX>();
		// When this call returns, mCurrentState is INITIALIZED, so getVoiceFX() works right after
		// construction.
		loadVoiceFXList();
		mVoiceRecordListById = new LinkedHashMap<String, VoiceFX>();
	}

	/**
	 * Records are keyed by their source path, not by VoiceFX.getId(). A MediaStore _ID will
	 * therefore not find a record here; the absolute file path will. An unknown key returns null.
	 */
	public VoiceFX getVoiceRecord(String id) {
		if (mVoiceRecordListById.containsKey(id)) {
			return mVoiceRecordListById.get(id);
		}
		return null;
	}

	public boolean isFavorite(String trackId) {
		return mFavoriteTracks.contains(trackId);
	}

	public boolean isInitialized() {
		// Reads the one state field shared by the effect load and the record load. It returns
		// false during either of them, not just before the first load.
		return (mCurrentState == State.INITIALIZED);
	}

	/**
	 * Holds the results of the last getVoiceRecordFromPath call, keyed by absolute file path.
	 * Iteration follows insertion order, which for directory scans is the sorted file order.
	 */
	private LinkedHashMap<String, VoiceFX> mVoiceRecordListById;

	/**
	 * Keyed by effect id such as "robot_2". Iteration follows insertion order, so getVoiceFX()
	 * lists effects in the order loadVoiceFXList adds them.
	 */
	private LinkedHashMap<String, VoiceFX> mVoiceFXListById;

	/**
	 * INITIALIZING is set at the start of a load and INITIALIZED at its end. NON_INITIALIZED
	 * exists only before the constructor's first load.
	 */
	public enum State {
		NON_INITIALIZED, INITIALIZING, INITIALIZED
	}

	private final Set<String> mFavoriteTracks;
	/**
	 * Declared volatile so that a state change made on one thread is seen by getVoiceFX,
	 * getVoiceRecords or isInitialized running on another.
	 */
	private volatile State mCurrentState = State.NON_INITIALIZED;

	/**
	 * Turns an effect id into a VoiceFX and stores it under that id. Putting an id that is already
	 * present replaces the entry but keeps its original position in the map.
	 */
	private void addVoiceFX(String fxCommand, String fxPreset) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		VoiceFX voiceFX = new VoiceFX();

		// "no_effect" gets a fixed title string and the launcher icon. It does not go through the
		// name-based resource lookups below.
		if (fxCommand.equals("no_effect")) {
			voiceFX.setTitle(context.getString(R.string.no_effect_title));
			voiceFX.setIconId(R.drawable.ic_launcher);
		} else {
			// The title resource name is built from the id: for "robot_2", the lookup is
			// "effect_robot_2_title".
			voiceFX.setTitle(ResourceHelper.getStringResourceByName(context,
					"effect_" + fxCommand + "_title"));
			// getIdentifier returns 0 when no drawable has that name. For "robot_2", the name
			// looked up is "effect_robot_2", and the launcher icon is used if it is missing.
			int resId = resources.getIdentifier("effect_" + fxCommand,
					"drawable", packageName);
			if (resId != 0) {
				voiceFX.setIconId(resId);
			} else {
				voiceFX.setIconId(R.drawable.ic_launcher);
			}
		}
		voiceFX.setId(fxCommand);
		voiceFX.setArtist(context.getString(R.string.app_name));
		// Marks the entry as an effect, which separates it from recorded files.
		// createVoiceRecordFromLocalPath never sets this flag.
		voiceFX.setVoiceEffect(true);
		// For "no_effect" the preset is null. Any consumer of getPreset() must therefore handle a
		// null value for that entry.
		voiceFX.setPreset(fxPreset);
		mVoiceFXListById.put(voiceFX.getId(), voiceFX);

	}

	private void loadVoiceFXList() {
		// While the list is rebuilt, the state stays INITIALIZING, so getVoiceFX() and
		// getVoiceRecords() both return empty lists instead of a partly filled map.
		mCurrentState = State.INITIALIZING;
		mVoiceFXListById.clear();

		// Added first, so "no_effect" is always the first entry returned by getVoiceFX().
		addVoiceFX("no_effect", null);
		addVoiceFX("chipmunk", effectChipmunk);
		addVoiceFX("autotune", effectAutotune);
		addVoiceFX("robot", effectRobot);
		// isFreeVersion() is checked separately before each optional effect. With it returning
		// true, the numbered variants (robot, monster, alien, cave and space) are left out and
		// only the base effects are listed.
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("robot_2", effectRobot2);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("robot_3", effectRobot3);
		addVoiceFX("female", effectFemale);
		addVoiceFX("male", effectMale);
		addVoiceFX("kid", effectKid);
		addVoiceFX("strong", effectStrong);
		addVoiceFX("double", effectDouble);
		addVoiceFX("mask", effectMask);
		addVoiceFX("drunk", effectDrunk);
		addVoiceFX("slow", effectSlow);
		addVoiceFX("fast", effectFast);

		addVoiceFX("sheep", effectSheep);
		
		addVoiceFX("monster", effectMonster);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("monster_2", effectMonster2);
		
		addVoiceFX("alien", effectAlien);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("alien_2", effectAlien2);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("alien_3", effectAlien3);
		
		addVoiceFX("cave", effectCave);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("cave_2", effectCave2);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("cave_3", effectCave3);
		
		addVoiceFX("space", effectSpace);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("space_2", effectSpace2);
		if (!VoiceFXActivity.isFreeVersion()) addVoiceFX("space_3", effectSpace3);
		
		// Set only after every add. If an addVoiceFX call throws, the state stays INITIALIZING and
		// both list getters keep returning empty lists.
		mCurrentState = State.INITIALIZED;
	}

	/**
	 * Always returns a new VoiceFX whose source is filePath as given. Metadata comes from the
	 * MediaStore when it has a row for the file; otherwise the file name and path are used.
	 */
	public VoiceFX createVoiceRecordFromLocalPath(Context context,
			String filePath) {
		// The column order matters: the reads below use fixed indexes 0 to 7 into this array, so
		// adding or moving a column shifts every getString and getLong call after it.
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TRACK,
				MediaStore.Audio.Media.ALBUM_ID };

		VoiceFX voiceFX = new VoiceFX();
		voiceFX.setSource(filePath);

		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		// Matches the MediaStore DATA column against the absolute path. A file the media scanner
		// has not indexed yields no row and takes the fallback branch.
		cursor = contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Audio.Media.DATA + "=?",
				new String[] { new File(filePath).getAbsolutePath() }, null);
		// Only the first matching row is read, so if several rows share the same DATA value, the
		// later ones are ignored.
		if (cursor != null && cursor.moveToFirst()) {

			voiceFX.setId(cursor.getString(0));
			voiceFX.setTitle(cursor.getString(1));
			// When TITLE is null or empty, the display name from index 2 is used instead.
			if ((voiceFX.getTitle() == null) || (voiceFX.getTitle().equals(""))) {
				voiceFX.setTitle(cursor.getString(2));
			}
			voiceFX.setArtist(cursor.getString(4));
			voiceFX.setDuration(cursor.getLong(5));
			voiceFX.setTrackNumber(cursor.getInt(6));

			// Reads the ALBUM_ID column at index 7. Its value is appended straight into the album
			// selection string on the next statement.
			long albumId = cursor.getLong(7);

			Cursor cur = contentResolver.query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Audio.Albums._ID,
							MediaStore.Audio.Albums.ALBUM_ART },
					MediaStore.Audio.Albums._ID + "=" + albumId, null, null);

			if (cur != null && cur.moveToFirst()) {
				// The column index is looked up by name here, because this cursor uses its own
				// two-column projection.
				String art = cur
						.getString(cur
								.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
				cur.close();

				// The icon URL is left unset when the album has no art path, so callers must
				// handle a null icon URL.
				if (art != null) {
					voiceFX.setIconUrl(art);
				}

			} else if (cur != null) {
				cur.close();
			}
		} else {
			// Fallback example: an unindexed file at /sdcard/rec/take1.mp3 gets the title
			// "take1.mp3" and the id "/sdcard/rec/take1.mp3", so id and source are the same
			// string.
			voiceFX.setTitle(new File(filePath).getName());
			voiceFX.setId(filePath);
		}

		// The isClosed check keeps the main cursor from being closed twice. It is closed on both
		// the found and the not-found branches before returning.
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return voiceFX;
	}

	/**
	 * The returned list is new, so callers may change it without touching the map. Its elements
	 * are the same VoiceFX objects the map holds.
	 */
	public ArrayList<VoiceFX> getVoiceFX() {
		// This check also returns an empty list while getVoiceRecordFromPath is running, because
		// both loads share mCurrentState.
		if (mCurrentState != State.INITIALIZED) {
			return new ArrayList<VoiceFX>();
		}
		return new ArrayList<VoiceFX>(mVoiceFXListById.values());
	}

	/**
	 * Replaces the record list with either every matching audio file in a directory or a single
	 * audio file. For any other path, nothing is changed. Only the .wav, .flac and .mp3 extensions
	 * are accepted, checked without regard to case.
	 */
	public void getVoiceRecordFromPath(final Context context, String path) {

		File filePath = new File(path);
		if (filePath.isDirectory()) {
			// The old records are cleared only after the path is known to be a directory. A
			// directory with no matching files leaves the list empty.
			mCurrentState = State.INITIALIZING;
			mVoiceRecordListById.clear();
			try {
				File[] fileList = filePath.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// Only the name is checked here. A subdirectory named "x.mp3" passes this
						// filter and is skipped later by the isDirectory test.
						return ((name.toLowerCase().endsWith(".wav"))
								|| (name.toLowerCase().endsWith(".flac")) || (name
									.toLowerCase().endsWith(".mp3")));
					}
				});
				// listFiles returns null when the directory can't be read
				if (fileList == null) {
					fileList = new File[0];
				}
				// File.compareTo orders by pathname. Since every file shares the same parent
				// directory, this sorts by file name, and the LinkedHashMap keeps that order.
				Arrays.sort(fileList);

				for (File file : fileList) {
					if (!file.isDirectory()) {
						VoiceFX voiceRecord = createVoiceRecordFromLocalPath(
								context, file.getAbsolutePath());
						if (voiceRecord != null) {
							// Keyed by getSource(), which is the absolute path passed in, so two
							// files can never collide and getVoiceRecord must be called with that
							// path.
							mVoiceRecordListById.put(voiceRecord.getSource(),
									voiceRecord);
						}
					}
				}
			} finally {
				// Runs in a finally block, so the state returns to INITIALIZED even if a
				// MediaStore query throws, leaving whatever records were added before the failure.
				mCurrentState = State.INITIALIZED;
			}
		} else {
			// The file does not have to exist: any path with a matching extension clears the list
			// and adds one record built by the fallback branch of createVoiceRecordFromLocalPath.
			if ((path.toLowerCase().endsWith(".wav"))
					|| (path.toLowerCase().endsWith(".flac"))
					|| (path.toLowerCase().endsWith(".mp3"))) {
				// Unlike the directory branch, this has no finally block. An exception from the
				// lookup leaves the state at INITIALIZING and both list getters return empty
				// lists.
				mCurrentState = State.INITIALIZING;
				mVoiceRecordListById.clear();
				VoiceFX voiceRecord = createVoiceRecordFromLocalPath(context,
						path);
				if (voiceRecord != null) {
					mVoiceRecordListById.put(voiceRecord.getSource(),
							voiceRecord);
				}
				mCurrentState = State.INITIALIZED;
			}
		}
	}

	/**
	 * Returns a new list with the records in the order they were inserted, which for a directory
	 * scan is sorted path order. While a load is in progress, it returns an empty list.
	 */
	public ArrayList<VoiceFX> getVoiceRecords() {
		if (mCurrentState != State.INITIALIZED) {
			return new ArrayList<VoiceFX>();
		}

		return new ArrayList<VoiceFX>(mVoiceRecordListById.values());
	}

	/**
	 * The map's null rejection applies here too, so a null trackId throws. Adding an id twice or
	 * removing one that is absent changes nothing.
	 */
	public void setFavorite(String trackId, boolean favorite) {
		if (favorite) {
			mFavoriteTracks.add(trackId);
		} else {
			mFavoriteTracks.remove(trackId);
		}
	}

	public void updateVoiceRecord(String id, VoiceFX voiceRecord) {
		synchronized (this) {
			if (mVoiceRecordListById.get(id) == null) {
				return;
			}
		}
	}
}
