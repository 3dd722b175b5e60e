// Stand-in for the back-end servers of the gateway, for running and testing it on one machine.
package backendstub;

import backendstub.StubStore.AccountingLine;
import backendstub.StubStore.CreditLine;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the back-end's statistics server, under /statistics: figures computed from the
 * accounting lines of released printouts and the credit lines of paid top-ups.
 */
@RestController
@RequestMapping("/statistics/stats")
public class StatisticStubController {
    /** Per printed sheet: kg of CO2, trees, litres of water, kWh. */
    private static final double CO2 = 0.0046;
    private static final double TREES = 1.0 / 8333;
    private static final double WATER = 0.2;
    private static final double ENERGY = 0.05;

    private final StubStore store;

    public StatisticStubController(StubStore store) {
        this.store = store;
    }

    /**
     * Consumption counts the printed sheets; savings count the sheets that duplex did not use.
     */
    @GetMapping("/user")
    public Map<String, Object> getEcologicalStats(@RequestParam String name, @RequestParam String start,
                                                  @RequestParam String end) {
        List<AccountingLine> lines = accountings(name);
        int pages = lines.stream().mapToInt(AccountingLine::pages).sum();
        int sheets = lines.stream().mapToInt(l -> l.duplex() ? (l.pages() + 1) / 2 : l.pages()).sum();
        int saved = pages - sheets;
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("generatedCo2", sheets * CO2);
        stats.put("savedCo2", saved * CO2);
        stats.put("consumedTrees", sheets * TREES);
        stats.put("savedTrees", saved * TREES);
        stats.put("consumedWater", sheets * WATER);
        stats.put("savedWater", saved * WATER);
        stats.put("consumedEnergy", sheets * ENERGY);
        stats.put("totalExpense", lines.stream().mapToInt(AccountingLine::jobCost).sum());
        stats.put("savedMoney", 0);
        stats.put("copies", 0);
        stats.put("prints", pages);
        stats.put("scans", 0);
        return stats;
    }

    @GetMapping("/evolution/user")
    public Map<String, Object> getEvolutionStats(@RequestParam String name, @RequestParam String start,
                                                 @RequestParam String end) {
        Map<String, Integer> perDay = new TreeMap<>();
        accountings(name).forEach(l -> perDay.merge(l.date().toLocalDate().toString(), 1, Integer::sum));
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("owner", name);
        stats.put("granularity", "DAY");
        stats.put("total", perDay.values().stream().mapToInt(Integer::intValue).sum());
        stats.put("jobsPerDay", perDay.entrySet().stream()
                .map(e -> Map.of("day", e.getKey(), "total", e.getValue())).toList());
        return stats;
    }

    @GetMapping("/accountings/user")
    public Map<String, Object> getUserAccountings(@RequestParam String name, @RequestParam int page,
                                                  @RequestParam int size, @RequestParam String direction) {
        List<Map<String, Object>> details = sorted(accountings(name), AccountingLine::date, direction).stream()
                .map(l -> Map.<String, Object>of("type", "PRINT", "date", l.date().toString(), "format", l.format(),
                        "pages", l.pages(), "color", l.color(), "jobCost", l.jobCost(), "information", l.printerName()))
                .toList();
        return Map.of("accountings", PrinterStubController.page(details, page, size));
    }

    @GetMapping("/credits/user")
    public Map<String, Object> getUserCredits(@RequestParam String name, @RequestParam int page,
                                              @RequestParam int size, @RequestParam String direction) {
        List<CreditLine> lines = store.creditLines.stream().filter(l -> l.owner().equals(name)).toList();
        List<Map<String, Object>> details = sorted(lines, CreditLine::date, direction).stream()
                .map(l -> Map.<String, Object>of("type", "RELOAD", "date", l.date().toString(),
                        "finalCredit", l.finalCredit(), "reload", l.reload()))
                .toList();
        return Map.of("credits", PrinterStubController.page(details, page, size));
    }

    private List<AccountingLine> accountings(String name) {
        return store.accountingLines.stream().filter(l -> l.owner().equals(name)).toList();
    }

    private static <T> List<T> sorted(List<T> lines, Function<T, LocalDateTime> date, String direction) {
        Comparator<T> byDate = Comparator.comparing(date);
        return lines.stream().sorted("DESC".equals(direction) ? byDate.reversed() : byDate).toList();
    }
}
