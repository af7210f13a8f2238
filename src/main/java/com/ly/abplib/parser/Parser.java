package com.ly.abplib.parser;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.InvalidFilter;
import com.ly.abplib.filter.impl.content.BaseElemHideFilter;
import com.ly.abplib.filter.impl.content.ElemHideEmulationFilter;
import com.ly.abplib.filter.impl.content.ElemHideExceptionFilter;
import com.ly.abplib.log.LogConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Reads rule lists in Adblock Plus syntax, one rule a line, and hands each rule to the part of
 * the engine that applies it.
 */
public class Parser {
    /**
     * First line of a list such as "[Adblock Plus 2.0]", after normalize() removed its spaces.
     */
    private static final Pattern HEADER = Pattern.compile("^\\[Adblock[^\\]]*\\]$", Pattern.CASE_INSENSITIVE);

    private final MatcherUtil matcherUtil;
    private final ElemHide elemHide;

    public Parser(MatcherUtil matcherUtil, ElemHide elemHide) {
        this.matcherUtil = matcherUtil;
        this.elemHide = elemHide;
    }

    /**
     * Adds every rule of the UTF-8 file at path.
     */
    public void parse(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                add(line);
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Adds one rule: blocking and "@@" rules to the matcher, "##" rules to element hiding,
     * "#@#" rules to the element hiding exceptions and "#?#" rules to the emulation rules.
     * Returns the filter, or null for blank lines, list headers, comments and invalid rules.
     */
    public BaseFilter add(String line) {
        String text = BaseFilter.normalize(line);
        if (text == null || text.isEmpty() || HEADER.matcher(text).find()) {
            return null;
        }
        BaseFilter filter = BaseFilter.fromText(text);
        int type = filter.getType();
        if (type == BaseFilter.Type.BLOCKING || type == BaseFilter.Type.EXCEPTION) {
            matcherUtil.add(filter);
        } else if (type == BaseFilter.Type.ELEMHIDE) {
            elemHide.add((BaseElemHideFilter) filter);
        } else if (type == BaseFilter.Type.ELEMHIDE_EXCEPTION) {
            ElemHideExceptions.add((ElemHideExceptionFilter) filter);
        } else if (type == BaseFilter.Type.ELEMHIDE_EMULATION) {
            ElemHideEmulationUtil.add((ElemHideEmulationFilter) filter);
        } else {
            if (type == BaseFilter.Type.INVALID) {
                LogConfig.logInfo("invalid rule ignored (" + ((InvalidFilter) filter).getReason() + "): " + text);
            }
            return null;
        }
        return filter;
    }
}
